// Stands in for the Minecraft server's Bukkit API (see README): a player types a line in chat; unless cancelled, everyone sees it.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends PlayerEvent {
	private final String message;
	private boolean cancelled;

	public AsyncPlayerChatEvent(Player player, String message){
		super(player);
		this.message = message;
	}

	public String getMessage(){
		return message;
	}

	public boolean isCancelled(){
		return cancelled;
	}

	public void setCancelled(boolean cancel){
		cancelled = cancel;
	}
}
