// Stands in for the Minecraft server's Bukkit API (see README): a player clicks a slot of the inventory open; an empty slot gives AIR.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
	private final HumanEntity whoClicked;
	private final Inventory inventory;
	private final ItemStack currentItem;

	public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, ItemStack currentItem){
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.currentItem = currentItem;
	}

	public HumanEntity getWhoClicked(){
		return whoClicked;
	}

	public Inventory getInventory(){
		return inventory;
	}

	public ItemStack getCurrentItem(){
		return currentItem;
	}

	/** A click moves no item in the stand-in, so there is nothing for a cancel to undo. */
	public void setCancelled(boolean cancel){
	}
}
