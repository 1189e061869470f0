// Stands in for the Minecraft server's Bukkit API (see README): an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;

	public boolean hasDisplayName(){
		return displayName != null;
	}

	public String getDisplayName(){
		return displayName;
	}

	public void setDisplayName(String name){
		displayName = name;
	}

	public void setLore(List<String> lore){
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	@Override
	public ItemMeta clone(){
		try {
			return (ItemMeta) super.clone();
		} catch (CloneNotSupportedException e){
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object other){
		return other != null && other.getClass() == getClass() && Objects.equals(displayName, ((ItemMeta) other).displayName)
				&& Objects.equals(lore, ((ItemMeta) other).lore);
	}

	@Override
	public int hashCode(){
		return Objects.hash(displayName, lore);
	}

	/** As the console prints it: " NAME | LORE LINE | LORE LINE". */
	@Override
	public String toString(){
		StringBuilder text = new StringBuilder(displayName == null ? "" : " " + displayName);
		if (lore != null){
			for (String line : lore){
				text.append(" | ").append(line);
			}
		}
		return text.toString();
	}
}
