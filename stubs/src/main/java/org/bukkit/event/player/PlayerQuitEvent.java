// Stands in for the Minecraft server's Bukkit API (see README): a player leaves or is kicked, still online.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
	public PlayerQuitEvent(Player player){
		super(player);
	}
}
