// Stands in for the Minecraft server's Bukkit API (see README): the sounds the plug-ins play.
package org.bukkit;

public enum Sound {
	NOTE_BASS_DRUM, NOTE_PLING, CLICK, SUCCESSFUL_HIT
}
