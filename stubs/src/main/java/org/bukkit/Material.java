// Stands in for the Minecraft server's Bukkit API (see README): the item types the plug-ins use.
package org.bukkit;

public enum Material {
	AIR, ARROW, COMPASS, PAPER, WOOL, INK_SACK, SKULL_ITEM
}
