/*
 * Holds a title and subtitle with optional colour prefixes and sends both to one player, turning
 * the three timings into ticks on send.
 */
package me.Solsalor.SimpleBan;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Title {
	private final String title;
	private final String subtitle;
	private final int fadeIn;
	private final int stay;
	private final int fadeOut;
	/**
	 * Empty until a colour is set, so an uncoloured text is sent unprefixed.
	 */
	private String titleColor = "";
	private String subtitleColor = "";
	private boolean ticks = false;

	// The timings are seconds, unless setTimingsToTicks() says they are ticks
	public Title(String title, String subtitle, int fadeIn, int stay, int fadeOut){
		this.title = title;
		this.subtitle = subtitle;
		this.fadeIn = fadeIn;
		this.stay = stay;
		this.fadeOut = fadeOut;
	}

	public void setTitleColor(ChatColor color){
		titleColor = color.toString();
	}

	public void setSubtitleColor(ChatColor color){
		subtitleColor = color.toString();
	}

	public void setTimingsToTicks(){
		ticks = true;
	}

	public void send(Player p){
		// Seconds become ticks at 20 per second: fadeIn 1, stay 2, fadeOut 1 send 20, 40, 20;
		// after setTimingsToTicks the same numbers go unchanged.
		int perSecond = ticks ? 1 : 20;
		p.sendTitle(titleColor + title, subtitleColor + subtitle, fadeIn * perSecond, stay * perSecond, fadeOut * perSecond);
	}
}
