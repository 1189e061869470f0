// Stands in for the Minecraft server's Bukkit API (see README): a titled chest of slots.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
	private static final int MAX_STACK = 64;
	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title){
		this.items = new ItemStack[size];
		this.title = title;
	}

	public String getTitle(){
		return title;
	}

	public int getSize(){
		return items.length;
	}

	public ItemStack getItem(int slot){
		return items[slot];
	}

	public void setItem(int slot, ItemStack item){
		items[slot] = item;
	}

	/** Each item joins a like stack that has room, or else takes the first empty slot. */
	public void addItem(ItemStack... add){
		for (ItemStack item : add){
			int empty = -1;
			for (int slot = items.length - 1; slot >= 0; slot--){
				if (items[slot] == null){
					empty = slot;
				}else if (items[slot].isSimilar(item) && items[slot].amount + item.amount <= MAX_STACK){
					items[slot].amount += item.amount;
					item = null;
					break;
				}
			}
			if (item != null && empty >= 0){
				items[empty] = item;
			}
		}
	}

	public void clear(){
		Arrays.fill(items, null);
	}
}
