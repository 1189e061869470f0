// Stands in for the Minecraft server's Bukkit API (see README): chat colour codes, '§' and the code.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), GREEN('a'), RED('c'), GRAY('7'), GOLD('6'), BLUE('9'), BOLD('l'), UNDERLINE('n');

	private final char code;

	ChatColor(char code){
		this.code = code;
	}

	@Override
	public String toString(){
		return "\u00a7" + code;
	}
}
