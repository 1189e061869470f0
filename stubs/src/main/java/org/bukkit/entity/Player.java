// Stands in for the Minecraft server's Bukkit API (see README): a player who joined at the console; what the player would see is printed.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements HumanEntity, OfflinePlayer, CommandSender {
	private final String name;
	private final InetSocketAddress address;
	private final List<String> granted;
	private Location location;
	private Inventory open;

	/** granted: the permissions given at join; "op" among them makes an operator, who holds every permission. */
	public Player(String name, InetSocketAddress address, Location location, List<String> granted){
		this.name = name;
		this.address = address;
		this.location = location;
		this.granted = granted;
	}

	private static void print(String line){
		Bukkit.getServer().print(line);
	}

	@Override
	public String getName(){
		return name;
	}

	@Override
	public Player getPlayer(){
		return Bukkit.getPlayerExact(name);
	}

	@Override
	public World getWorld(){
		return location.getWorld();
	}

	@Override
	public Location getLocation(){
		return location;
	}

	public InetSocketAddress getAddress(){
		return address;
	}

	public boolean isOp(){
		return granted.contains("op");
	}

	@Override
	public boolean hasPermission(String permission){
		return isOp() || granted.contains(permission);
	}

	@Override
	public void sendMessage(String message){
		print("[to " + name + "] " + message);
	}

	@Override
	public void openInventory(Inventory inventory){
		open = inventory;
		print("[" + name + " opens] " + inventory.getTitle());
		for (int slot = 0; slot < inventory.getSize(); slot++){
			if (inventory.getItem(slot) != null){
				print("  " + slot + ": " + inventory.getItem(slot));
			}
		}
	}

	public InventoryView getOpenInventory(){
		return open == null ? null : new InventoryView(open);
	}

	@Override
	public void closeInventory(){
		if (open != null){
			print("[" + name + " closes inventory]");
		}
		open = null;
	}

	/** The client is sent the open inventory again; the console showed it when it opened. */
	public void updateInventory(){
	}

	public void teleport(Location to){
		location = to;
		print("[" + name + " teleports] " + to);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch){
		print("[" + name + " hears] " + sound);
	}

	public void kickPlayer(String reason){
		print("[" + name + " kicked] " + reason);
		Bukkit.getServer().quit(this);
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut){
		print("[" + name + " title] " + title + " / " + subtitle + " (" + fadeIn + " " + stay + " " + fadeOut + " ticks)");
	}
}
