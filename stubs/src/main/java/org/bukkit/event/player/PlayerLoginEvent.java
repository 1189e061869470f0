// Stands in for the Minecraft server's Bukkit API (see README): a player logs in; a listener may refuse the login.
package org.bukkit.event.player;

import java.net.InetAddress;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {
	public enum Result {
		ALLOWED, KICK_OTHER
	}

	private final InetAddress address;
	private Result result = Result.ALLOWED;
	private String kickMessage;

	public PlayerLoginEvent(Player player, InetAddress address){
		super(player);
		this.address = address;
	}

	public InetAddress getAddress(){
		return address;
	}

	public Result getResult(){
		return result;
	}

	public String getKickMessage(){
		return kickMessage;
	}

	public void disallow(Result result, String message){
		this.result = result;
		this.kickMessage = message;
	}
}
