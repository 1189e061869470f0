// Stands in for the Minecraft server's Bukkit API (see README): a stack of items: type, amount, durability and meta.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
	private final Material type;
	int amount;
	private final short durability;
	private ItemMeta meta;

	public ItemStack(Material type, int amount){
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short durability){
		this.type = type;
		this.amount = amount;
		this.durability = durability;
	}

	public Material getType(){
		return type;
	}

	public boolean hasItemMeta(){
		return meta != null;
	}

	/** A copy of the meta, a new one where none is set (a SkullMeta for a SKULL_ITEM), none for AIR. */
	public ItemMeta getItemMeta(){
		if (meta != null){
			return meta.clone();
		}
		return type == Material.AIR ? null : type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
	}

	public void setItemMeta(ItemMeta meta){
		this.meta = meta == null ? null : meta.clone();
	}

	/** Alike but for the amount. */
	public boolean isSimilar(ItemStack other){
		return other != null && type == other.type && durability == other.durability && Objects.equals(meta, other.meta);
	}

	@Override
	public boolean equals(Object other){
		return other instanceof ItemStack && isSimilar((ItemStack) other) && amount == ((ItemStack) other).amount;
	}

	@Override
	public int hashCode(){
		return Objects.hash(type, amount, durability, meta);
	}

	@Override
	public String toString(){
		return type + ":" + durability + (meta == null ? "" : meta.toString());
	}
}
