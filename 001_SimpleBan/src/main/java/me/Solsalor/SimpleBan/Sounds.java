/*
 * Sounds the plug-in plays, each resolved by name to Bukkit's Sound.
 */
package me.Solsalor.SimpleBan;

import org.bukkit.Sound;

public enum Sounds {
	NOTE_BASS_DRUM, NOTE_PLING, CLICK, SUCCESSFUL_HIT;

	public Sound bukkitSound(){
		return Sound.valueOf(name());
	}
}
