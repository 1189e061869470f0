// Stands in for the Minecraft server's Bukkit API (see README): the one who clicks an inventory.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public interface HumanEntity {
	String getName();

	World getWorld();

	Location getLocation();

	void openInventory(Inventory inventory);

	void closeInventory();
}
