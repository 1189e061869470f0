// Stands in for the Minecraft server's Bukkit API (see README): the static door to the one running Server.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	static Server server;

	private Bukkit(){
	}

	public static Server getServer(){
		return server;
	}

	public static Collection<? extends Player> getOnlinePlayers(){
		return new ArrayList<Player>(server.online.values());
	}

	public static OfflinePlayer[] getOfflinePlayers(){
		return server.seen.values().toArray(new OfflinePlayer[0]);
	}

	public static Player getPlayerExact(String name){
		return server.online.get(name.toLowerCase());
	}

	public static void broadcastMessage(String message){
		server.print("[broadcast] " + message);
	}

	public static BukkitScheduler getScheduler(){
		return server.scheduler;
	}

	/**
	 * The owner is dropped, unlike Bukkit, where the inventory keeps it as its holder.
	 */
	public static Inventory createInventory(InventoryHolder owner, int size, String title){
		return new Inventory(size, title);
	}

	public static Inventory createInventory(InventoryHolder owner, InventoryType type, String title){
		return new Inventory(type.getDefaultSize(), title);
	}
}
