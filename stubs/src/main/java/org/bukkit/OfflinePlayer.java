// Stands in for the Minecraft server's Bukkit API (see README): a player who joined in this run, online or not.
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	String getName();

	Player getPlayer();
}
