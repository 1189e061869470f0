// Stands in for the Minecraft server's Bukkit API (see README): skull kinds; the plug-ins use PLAYER's ordinal, 3 in the game, as the head's durability.
package org.bukkit;

public enum SkullType {
	SKELETON, WITHER, ZOMBIE, PLAYER
}
