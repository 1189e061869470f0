/*
 * A Bukkit plugin that gives staff chest menus to kick, ban, IP-ban, warn and mute players, and to
 * lift bans and mutes. All of this state lives in the plugin config under per-player keys
 * ("<name>.Banned", "<name>.Ip-Banned", "<name>.IP:", "<name>.Muted", "<name>.LoginTime") beside
 * the global settings. The /sbm command opens the shared "Players" inventory, the "Unban GUI" or
 * the "Options" menu. onInventoryInteract then routes each click by inventory title, and by
 * comparing the clicked item with items freshly built by createItem. The login, join, quit and
 * chat handlers read and update the same config keys, the shared inventory and the warn list and
 * map.
 */
package me.Solsalor.SimpleBan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.SkullType;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class SimpleBan extends JavaPlugin implements Listener{
	/**
	 * Write cursor used only by updateinv; it is reset to 0 at the end of each call, so it is 0
	 * between calls.
	 */
	static int slot = 0;
	/**
	 * One static nine-row inventory is shared by every viewer; CraftInventory and updateinv both
	 * write skulls into this same instance.
	 */
	static Inventory inv = Bukkit.createInventory(null, 81, ChatColor.AQUA + "Players");
	/**
	 * Names of staff who clicked a Warn item and whose next chat line becomes the warning text.
	 */
	private ArrayList<String> warn = new ArrayList<String>();
	/**
	 * Maps a warning staff member's name to the target's name; it is filled together with warn.
	 */
	private HashMap<String, String> warning = new HashMap<String, String>();

	@Override
	public void onEnable(){
		// Broadcasts the toString of the offline-player array itself, not one name per player.
		Bukkit.broadcastMessage(Bukkit.getOfflinePlayers().toString());
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// Each default below is written only when its key is absent, so values an admin has edited
		// are kept.
		this.getConfig().options().copyDefaults(true);
		if (!getConfig().contains("BroadCastMessages")){
			getConfig().set("BroadCastMessages", true);
		}
		if (!getConfig().contains("KickMessage")){
			getConfig().set("KickMessage", "%clicker% kicked %victim%");
		}
		if (!getConfig().contains("BanMessage")){
			getConfig().set("BanMessage", "%clicker% banned %victim%");
		}
		if (!getConfig().contains("Ip-BanMessage")){
			getConfig().set("Ip-BanMessage", "%clicker% ip-banned %victim%");
		}
		if (!getConfig().contains("Ban-Enabled")){
			getConfig().set("Ban-Enabled", true);
		}
		if (!getConfig().contains("Ip-Ban-Enabled")){
			getConfig().set("Ip-Ban-Enabled", true);
		}
		if (!getConfig().contains("Kick-Enabled")){
			getConfig().set("Kick-Enabled", true);
		}
		if (!getConfig().contains("Warn-Message")){
			getConfig().set("Warn-Message", "&4 Warned by: %staff% !");
		}
		if (!getConfig().contains("Warn-Time")){
			// Stored as a string and turned into a number with Integer.parseInt when a warning is
			// sent.
			getConfig().set("Warn-Time", "40");
		}
		if (!getConfig().contains("Mute-Message")){
			getConfig().set("Mute-Message", "%clicker% has muted %victim% !");
		}
		// Persists any defaults that were just added.
		saveConfig();
	}

	@Override
	public void onDisable(){
		for (Player p : Bukkit.getOnlinePlayers()){
			if (p.getOpenInventory() != null){
				if (p.getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.AQUA + "Players")){
					p.closeInventory();
				}
			}
		}
	}
	
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e){
		String p = e.getPlayer().getName();
		Player player = e.getPlayer();
		String message = e.getMessage();
		// Turns '&' codes into section-sign color codes, so the typed warning text can carry
		// colors.
		message = message.replaceAll("&", "§");
		ArrayList<String> mutedplayers = this.getmutedplayers();
		if (mutedplayers.contains(p)){
			e.setCancelled(true);
		}
		if (warn.contains(p)){
			// A plain substring test: any message containing "cancel", such as "please cancel",
			// aborts the warning and clears both the list and the map entry.
			if (message.contains("cancel")){
				warn.remove(p);
				warning.remove(p);
				e.setCancelled(true);
				return;
			}
			if (!(getConfig().getString("Warn-Message") == null)){	
				// %staff% is filled with the chatting staff member's own name.
				String warnmessage = this.getConfig().getString("Warn-Message").replaceAll("&", "§").replaceAll("%staff%", player.getName());
				e.setCancelled(true);
				String target = warning.get(p);
				String warntimestring = this.getConfig().getString("Warn-Time");
				// Throws NumberFormatException if Warn-Time is not a whole number; the default
				// "40" gives 40.
				int warntime = Integer.parseInt(warntimestring);
				Player playertarget = Bukkit.getPlayerExact(target.toString());
				Title title = new Title(message, warnmessage, 10, warntime, 10);
				title.setTitleColor(ChatColor.RED);
				title.setSubtitleColor(ChatColor.GREEN);
				title.setTimingsToTicks();
				// If the target has left, getPlayerExact returns null and nothing is shown, but
				// the staff member still leaves warn mode below.
				if (playertarget != null) title.send(playertarget);
				// Only the list entry is removed here; the map entry stays until the next Warn
				// click overwrites it.
				warn.remove(p);
			} else {
				// With no Warn-Message configured, the staff member stays in warn mode and the
				// chat line is not cancelled (unless they are muted).
				return;
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void PlayerLoginEvent(PlayerLoginEvent e){
		if (getConfig().contains(e.getPlayer().getName() + ".Banned")){
			e.disallow(PlayerLoginEvent.Result.KICK_OTHER, ChatColor.RED + "You are banned on this server!");
		}
		for (String name : getConfig().getKeys(false)){
			if (getConfig().contains(name + ".Ip-Banned") && (name.equals(e.getPlayer().getName()) || e.getAddress().getHostAddress().equals(getConfig().getString(name + ".IP:")))){
				e.disallow(PlayerLoginEvent.Result.KICK_OTHER, ChatColor.RED + "You are Ip-Banned on this server! Your IP: " + e.getAddress().getHostAddress());
			}
		}
	}
	
	@EventHandler
	public void PlayerJoinEvent(PlayerJoinEvent e){
		final Player p = e.getPlayer();
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new BukkitRunnable(){
			@Override
			public void run() {
				Date d1 = new Date();
				// The pattern pairs 24-hour HH with an AM/PM marker, e.g. 17:05 is written as
				// "17:05 PM".
				SimpleDateFormat     df = new SimpleDateFormat("MM/dd/yyyy HH:mm a");
				String formattedDate = df.format(d1);
				if (!getConfig().contains(p.getName() + ".LoginTime")){
					getConfig().set(p.getName() + ".LoginTime", formattedDate);
					saveConfig();
					updateinv();
				} else {
					return;
				}
			}
		}, 20);
	// This immediate save and rebuild runs before the delayed task, so the new player's skull
	// appears at once.
	saveConfig();
	updateinv();
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e){	
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new BukkitRunnable(){
			@Override
			public void run(){
				updateinv();
			}
		}, 1L);
		updateinv();
		
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onInventoryInteract(InventoryClickEvent e){
		if (!(e.getWhoClicked() instanceof Player)) return;
			if (e.getCurrentItem() == null){
				return;
			}
			if (e.getInventory().getTitle().equalsIgnoreCase(ChatColor.GREEN + "" + ChatColor.BOLD + "Options")){
				if (e.getCurrentItem().getType().equals(Material.AIR)){
					e.getWhoClicked().getWorld().playSound(e.getWhoClicked().getLocation(), Sounds.NOTE_BASS_DRUM.bukkitSound() , 1, 1);
					return;
				} else {
					e.setCancelled(true);
					Player p = (Player) e.getWhoClicked();
					// ItemStack.equals compares material, data and meta, so the clicked dye must
					// match the label built in optionsinv character for character.
					if (e.getCurrentItem().equals(createItem(Material.INK_SACK, (byte)2, ChatColor.GRAY + "BroadCastMessages: Change to false"))){
						getConfig().set("BroadCastMessages", false);
						this.saveConfig();
					}
					if (e.getCurrentItem().equals(createItem(Material.INK_SACK, (byte)8, ChatColor.GREEN + "BroadCastMessages: Change to true"))){
						getConfig().set("BroadCastMessages", true);
						this.saveConfig();
					}
					if (e.getCurrentItem().equals(createItem(Material.INK_SACK, (byte)2, ChatColor.GRAY + "Kick-Enabled: Change to false"))){
						getConfig().set("Kick-Enabled", false);
						this.saveConfig();
					}
					if (e.getCurrentItem().equals(createItem(Material.INK_SACK, (byte)8, ChatColor.GREEN + "Kick-Enabled: Change to true"))){
						getConfig().set("Kick-Enabled", true);
						this.saveConfig();
					}
					if (e.getCurrentItem().equals(createItem(Material.INK_SACK, (byte)2, ChatColor.GRAY + "Ban-Enabled: Change to false"))){
						getConfig().set("Ban-Enabled", false);
						this.saveConfig();
					}
					if (e.getCurrentItem().equals(createItem(Material.INK_SACK, (byte)8, ChatColor.GREEN + "Ban-Enabled: Change to true"))){
						getConfig().set("Ban-Enabled", true);
						this.saveConfig();
					}
					if (e.getCurrentItem().equals(createItem(Material.INK_SACK, (byte)2, ChatColor.GRAY + "Ip-Ban-Enabled: Change to false"))){
						getConfig().set("Ip-Ban-Enabled", false);
						this.saveConfig();
					}
					if (e.getCurrentItem().equals(createItem(Material.INK_SACK, (byte)8, ChatColor.GREEN + "Ip-Ban-Enabled: Change to true"))){
						getConfig().set("Ip-Ban-Enabled", true);
						this.saveConfig();
					}
					// Reopens the menu so each toggle shows the label for the newly saved value.
					optionsinv(p);
					return;
				}
			}else if (e.getInventory().getTitle().equalsIgnoreCase(ChatColor.RED + "Unban GUI")){
					if (e.getCurrentItem().getType().equals(Material.AIR)){
						e.getWhoClicked().getWorld().playSound(e.getWhoClicked().getLocation(), Sounds.NOTE_BASS_DRUM.bukkitSound() , 1, 1);
						return;
					} else {
						e.setCancelled(true);
						Player p = (Player) e.getWhoClicked();
						// Finds the listed player whose aqua-colored name equals the skull's
						// display name, then opens that player's 27-slot menu. It has Back at slot
						// 0, the skull at 13, and Unban, Unmute and Unban-Ip wool at 21, 22 and
						// 23. If no name matches, control falls through to the loops below.
						for (OfflinePlayer playerloop : this.getofflineplayers()){
							if (e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName() && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + playerloop.getName())){
								Inventory invunbanplayerloop = Bukkit.createInventory(null, 27, ChatColor.GREEN + "Unban: " + playerloop.getName());
								invunbanplayerloop.setItem(0, createItem(Material.ARROW, (byte)0, ChatColor.GRAY + "" + ChatColor.BOLD + "Back"));
								invunbanplayerloop.setItem(13, CreateofflineSkull(playerloop, ChatColor.AQUA + playerloop.getName()));
								invunbanplayerloop.setItem(21, createItem(Material.WOOL, (byte)5, ChatColor.GREEN + "Unban: " + playerloop.getName()));
								invunbanplayerloop.setItem(22, createItem(Material.WOOL, (byte)4, ChatColor.GREEN + "Unmute: " + playerloop.getName()));
								invunbanplayerloop.setItem(23, createItem(Material.WOOL, (byte)13, ChatColor.GREEN + "Unban-Ip: " + playerloop.getName()));
								p.openInventory(invunbanplayerloop);
								return;
							}
						}
					}
				
			}
			// getofflineplayers is recomputed here, so a player whose last ban or mute key was
			// just removed no longer matches any "Unban: <name>" title.
			for (OfflinePlayer pl2 : this.getofflineplayers()){
				// The clicker was already checked to be a Player at the top of the handler.
				Player p2 = (Player) e.getWhoClicked();
				if (e.getInventory().getTitle().equalsIgnoreCase(ChatColor.GREEN + "Unban: " + pl2.getName())){
					if (e.getCurrentItem().getType().equals(Material.AIR)){
						e.getWhoClicked().getWorld().playSound(e.getWhoClicked().getLocation(), Sounds.NOTE_BASS_DRUM.bukkitSound() , 1, 1);
						return;
					}
					e.setCancelled(true);
					if (e.getCurrentItem() == null){
						return;
					}
					// The Back arrow rebuilds the Unban GUI from the current banned, IP-banned and
					// muted players.
					if (e.getCurrentItem().getType().equals(Material.ARROW)){
						Inventory unbaninv = Bukkit.createInventory(null, 81, ChatColor.RED + "Unban GUI");
						for (OfflinePlayer offp : this.getofflineplayers()){
							unbaninv.addItem(CreateofflineSkull(offp, ChatColor.AQUA + offp.getName()));
						}
						p2.openInventory(unbaninv);
						return;
					} else if (e.getCurrentItem().getType().equals(Material.SKULL_ITEM)){
						p2.sendMessage(ChatColor.GREEN + "Player: " + pl2.getName());
						return;
					} else if (e.getCurrentItem().equals(createItem(Material.WOOL, (byte)5, ChatColor.GREEN + "Unban: " + pl2.getName()))){
						// If the player is not banned, the same per-player menu is rebuilt and
						// reopened.
						if (!getConfig().contains(pl2.getName() + ".Banned")){
							p2.sendMessage(ChatColor.RED + "That player is not banned!");
							Inventory invunbanplayerloop = Bukkit.createInventory(null, 27, ChatColor.GREEN + "Unban: " + pl2.getName());
							invunbanplayerloop.setItem(0, createItem(Material.ARROW, (byte)0, ChatColor.GRAY + "" + ChatColor.BOLD + "Back"));
							invunbanplayerloop.setItem(13, CreateofflineSkull(pl2, ChatColor.AQUA + pl2.getName()));
							invunbanplayerloop.setItem(21, createItem(Material.WOOL, (byte)5, ChatColor.GREEN + "Unban: " + pl2.getName()));
							invunbanplayerloop.setItem(22, createItem(Material.WOOL, (byte)4, ChatColor.GREEN + "Unmute: " + pl2.getName()));
							invunbanplayerloop.setItem(23, createItem(Material.WOOL, (byte)13, ChatColor.GREEN + "Unban-Ip: " + pl2.getName()));
							p2.openInventory(invunbanplayerloop);
							return;
						} else {
							// Setting null deletes the key; the config is saved first and then
							// reread from disk.
							getConfig().set(pl2.getName() + ".Banned", null);
							saveConfig();
							reloadConfig();
							p2.sendMessage(ChatColor.GREEN + "You have unbanned the player: " + pl2.getName());
							Inventory unbaninv = Bukkit.createInventory(null, 81, ChatColor.RED + "Unban GUI");
							for (OfflinePlayer offp : this.getofflineplayers()){
								unbaninv.addItem(CreateofflineSkull(offp, ChatColor.AQUA + offp.getName()));
							}
							p2.openInventory(unbaninv);
							return;
						}
					} else if (e.getCurrentItem().equals(createItem(Material.WOOL, (byte)13, ChatColor.GREEN + "Unban-Ip: " + pl2.getName()))){
						if (!getConfig().contains(pl2.getName() + ".Ip-Banned")){
							p2.sendMessage(ChatColor.RED + "That player is not Ip-Banned!");
							Inventory invunbanplayerloop = Bukkit.createInventory(null, 27, ChatColor.GREEN + "Unban: " + pl2.getName());
							invunbanplayerloop.setItem(0, createItem(Material.ARROW, (byte)0, ChatColor.GRAY + "" + ChatColor.BOLD + "Back"));
							invunbanplayerloop.setItem(13, CreateofflineSkull(pl2, ChatColor.AQUA + pl2.getName()));
							invunbanplayerloop.setItem(21, createItem(Material.WOOL, (byte)5, ChatColor.GREEN + "Unban: " + pl2.getName()));
							invunbanplayerloop.setItem(22, createItem(Material.WOOL, (byte)4, ChatColor.GREEN + "Unmute: " + pl2.getName()));
							invunbanplayerloop.setItem(23, createItem(Material.WOOL, (byte)13, ChatColor.GREEN + "Unban-Ip: " + pl2.getName()));
							p2.openInventory(invunbanplayerloop);
							return;
						} else {
							// Only the Ip-Banned flag is removed here; the stored "IP:" value is
							// left in place.
							getConfig().set(pl2.getName() + ".Ip-Banned", null);
							saveConfig();
							reloadConfig();
							p2.sendMessage(ChatColor.GREEN + "You have unbanned the ip of the player: " + pl2.getName());
							Inventory unbaninv = Bukkit.createInventory(null, 81, ChatColor.RED + "Unban GUI");
							for (OfflinePlayer offp : this.getofflineplayers()){
								unbaninv.addItem(CreateofflineSkull(offp, ChatColor.AQUA + offp.getName()));
							}
							p2.openInventory(unbaninv);
							return;
						}
					}
				}
				// The unmute item is checked for every listed player, whatever inventory was clicked
				if (e.getCurrentItem().equals(createItem(Material.WOOL, (byte)4, ChatColor.GREEN + "Unmute: " + pl2.getName()))){
					// In the not-muted case the menu built here is never opened; the clicker's
					// inventory is closed instead.
					if (!getConfig().contains(pl2.getName() + ".Muted")){
						p2.sendMessage(ChatColor.RED + "That player is not muted!");
						Inventory invunbanplayerloop = Bukkit.createInventory(null, 27, ChatColor.GREEN + "Unban: " + pl2.getName());
						invunbanplayerloop.setItem(0, createItem(Material.ARROW, (byte)0, ChatColor.GRAY + "" + ChatColor.BOLD + "Back"));
						invunbanplayerloop.setItem(13, CreateofflineSkull(pl2, ChatColor.AQUA + pl2.getName()));
						invunbanplayerloop.setItem(21, createItem(Material.WOOL, (byte)5, ChatColor.GREEN + "Unban: " + pl2.getName()));
						invunbanplayerloop.setItem(22, createItem(Material.WOOL, (byte)4, ChatColor.GREEN + "Unmute: " + pl2.getName()));
						invunbanplayerloop.setItem(23, createItem(Material.WOOL, (byte)13, ChatColor.GREEN + "Unban-Ip: " + pl2.getName()));
						p2.closeInventory();
						return;
					} else {
						getConfig().set(pl2.getName() + ".Muted", null);
						saveConfig();
						reloadConfig();
						p2.sendMessage(ChatColor.GREEN + "You have unmuted the player: " + pl2.getName());
						p2.closeInventory();
						return;
					}
				}
			}
			// Clicking a skull in the shared list opens a chest titled with the target's plain
			// name. The branch below relies on that title. Kick, Ban and Ip Ban appear only when
			// their settings are enabled, while Warn and Mute always appear.
			if (e.getInventory().getTitle().equalsIgnoreCase(ChatColor.AQUA + "Players")){
				if (e.getCurrentItem().getType().equals(Material.AIR)){
					e.getWhoClicked().getWorld().playSound(e.getWhoClicked().getLocation(), Sounds.NOTE_BASS_DRUM.bukkitSound() , 1, 1);
					return;
				}
				e.setCancelled(true);
				Player p = (Player) e.getWhoClicked();
					for (Player pl : Bukkit.getOnlinePlayers()){
					if (e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName() && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + pl.getName())){
						Inventory inv = Bukkit.createInventory(null, InventoryType.CHEST, pl.getName());
						ItemStack compass = new ItemStack(Material.COMPASS, 1);
						ItemMeta compassmeta = compass.getItemMeta();
						List<String> lore = new ArrayList<String>();
						// The int cast drops the fraction toward zero, e.g. X = -12.7 is shown as
						// -12.
						Integer x = (int)pl.getLocation().getX();
						Integer y = (int)pl.getLocation().getY();
						Integer z = (int)pl.getLocation().getZ();
						lore.add(ChatColor.GREEN + "World: " + pl.getWorld().getName());
						lore.add(ChatColor.GREEN + "X: " + x);
						lore.add(ChatColor.GREEN + "Y: " + y);
						lore.add(ChatColor.GREEN + "Z: " + z);
						compassmeta.setDisplayName(ChatColor.GRAY + "" + ChatColor.BOLD + "Location: ");
						compassmeta.setLore(lore);
						compass.setItemMeta(compassmeta);
						inv.setItem(4, CreateSkull(pl, ChatColor.AQUA + "" + ChatColor.BOLD + pl.getName()));
						inv.setItem(0, createItem(Material.ARROW, (byte)0, ChatColor.GRAY + "" + ChatColor.BOLD + "Back"));
						inv.setItem(8, createItem(Material.PAPER, (byte)0, ChatColor.GRAY + "" + ChatColor.BOLD + "IP: " +  ChatColor.BLUE + ChatColor.UNDERLINE + pl.getAddress().getAddress().getHostAddress().toString()));
						inv.setItem(26, compass);
						if (this.getConfig().getBoolean("Kick-Enabled") == true){
							inv.setItem(21, createItem(Material.WOOL, (byte)8, ChatColor.RED + "" + ChatColor.BOLD + "Kick " + pl.getName()));
						}
						if (this.getConfig().getBoolean("Ban-Enabled") == true){
							inv.setItem(22, createItem(Material.WOOL, (byte)7, ChatColor.RED + "" + ChatColor.BOLD + "Ban " + pl.getName()));
						}
						if (this.getConfig().getBoolean("Ip-Ban-Enabled") == true){
							inv.setItem(23, createItem(Material.WOOL, (byte)15, ChatColor.RED + "" + ChatColor.BOLD + "Ip Ban " + pl.getName()));
						}
						inv.setItem(13, createItem(Material.WOOL, (byte)1, ChatColor.RED + "" + ChatColor.BOLD + "Warn " + pl.getName()));
						inv.setItem(18, createItem(Material.SKULL_ITEM, (byte)0, ChatColor.RED + "" + ChatColor.BOLD + "Mute " + pl.getName()));
						p.openInventory(inv);
						p.updateInventory();
						return;
					}
				}
					// Reached when no online player's aqua name matches the clicked skull.
					p.sendMessage(ChatColor.RED + "That player isn't online anymore!");
					return;
				} else {
				// Handles a per-player action menu, found by a title equal (ignoring case) to an
				// online player's name. Clicks are handled only when the clicker has sbm.admin.
				for (Player p : Bukkit.getOnlinePlayers()){
					Player ph = (Player) e.getWhoClicked();
					if (e.getInventory().getTitle().equalsIgnoreCase(p.getName()) && ph.hasPermission("sbm.admin")){
						e.setCancelled(true);
						if (e.getCurrentItem() == null){
							return;
						} else {
							if (e.getCurrentItem().getType().equals(Material.AIR)){
								e.getWhoClicked().getWorld().playSound(e.getWhoClicked().getLocation(), Sounds.NOTE_BASS_DRUM.bukkitSound() , 1, 1);
								return;
							}
							if (e.getCurrentItem().getType().equals(Material.COMPASS)){
								ph.sendMessage(ChatColor.GOLD + "[SimpleBanManagement] " + ChatColor.GRAY + "TP -> " + p.getName());
								ph.teleport(p.getLocation());
								ph.playSound(ph.getLocation(), Sounds.NOTE_PLING.bukkitSound(), 1, 1);
								ph.closeInventory();
								return;
							}
							if (e.getCurrentItem().getType().equals(Material.PAPER)){
								// Messages the target's IP address appended to a lookup address.
								ph.sendMessage(ChatColor.GOLD + "[SimpleBanManagement] " + ChatColor.GRAY + "Location: " + ChatColor.BLUE + "http://ip-api.com/#" + p.getAddress().getAddress().getHostAddress().toString());
								ph.playSound(ph.getLocation(), Sounds.NOTE_PLING.bukkitSound(), 1, 1);
								ph.closeInventory();
								return;
							}
							if (e.getCurrentItem().getType().equals(Material.ARROW)){
								// Back refills the shared "Players" inventory and reopens it.
								Inventory inv = CraftInventory((Player)e.getWhoClicked());
								ph.playSound(ph.getLocation(), Sounds.CLICK.bukkitSound(), 1, 1);
								e.getWhoClicked().openInventory(inv);
								return;
							}
							if (e.getCurrentItem().equals(createItem(Material.WOOL, (byte)8, ChatColor.RED + "" + ChatColor.BOLD + "Kick " + p.getName()))){
								// Kick, ban and IP-ban check their own permissions inside the
								// called methods.
								playerkick(ph, p);
								return;
							}
							if (e.getCurrentItem().equals(createItem(Material.WOOL, (byte)7, ChatColor.RED + "" + ChatColor.BOLD + "Ban " + p.getName()))){
								Playerban(ph, p);
								return;
							}
							if (e.getCurrentItem().equals(createItem(Material.WOOL, (byte)15, ChatColor.RED + "" + ChatColor.BOLD + "Ip Ban " + p.getName()))){
								playeripban(ph, p);
								return;
							}
							if (e.getCurrentItem().equals(createItem(Material.WOOL, (byte)1, ChatColor.RED + "" + ChatColor.BOLD + "Warn " + p.getName()))){
								// Puts the clicker into warn mode; onPlayerChat uses their next
								// chat line as the warning text.
								String player = ph.getName();
								String target = p.getName();
								ph.closeInventory();
								ph.sendMessage(ChatColor.GOLD + "Please type warn message in chat!");
								ph.sendMessage(ChatColor.RED + "Type 'cancel' to cancel the warning!");
								warn.add(player);
								warning.put(player, target);
								return;
							}
							if (e.getCurrentItem().equals(createItem(Material.SKULL_ITEM, (byte)0, ChatColor.RED + "" + ChatColor.BOLD + "Mute " + p.getName()))){
								// Here '&' is converted before the names are inserted, and the
								// message is broadcast whatever BroadCastMessages is set to.
								String mutemessage = this.getConfig().getString("Mute-Message").replaceAll("&", "§") .replaceAll("%clicker%", ph.getName()) .replaceAll("%victim%", p.getName()); 
								Bukkit.broadcastMessage(ChatColor.GOLD + "[SimpleBanManagement] " + mutemessage);
								getConfig().set(p.getName() + ".Muted", "true");
								this.saveConfig();
								e.getWhoClicked().closeInventory();
							}
						}
					}
					}
				}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, final String[] args){
		if(sender instanceof Player){
		Player p = (Player) sender;
		if (cmd.getName().equalsIgnoreCase("sbm")){
				if(sender.hasPermission("sbm.admin")){
				if (args.length == 1){
					if (args[0].equalsIgnoreCase("reload")){
						reloadConfig();
						p.sendMessage(ChatColor.GREEN + "Reloaded config!");
						return true;
					} else if (args[0].equalsIgnoreCase("unbangui")){
						Inventory unbaninv = Bukkit.createInventory(null, 81, ChatColor.RED + "Unban GUI");
						for (OfflinePlayer offp : this.getofflineplayers()){
							unbaninv.addItem(CreateofflineSkull(offp, ChatColor.AQUA + offp.getName()));
						}
						p.openInventory(unbaninv);
						return true;
					} else if (args[0].equalsIgnoreCase("options")){
						this.optionsinv(p);
						return true;
					} else {
						p.sendMessage(ChatColor.RED + "Sorry, Could not find command!");
						return true;
					}
				} else if (args.length == 2){
					
					if (args[0].equalsIgnoreCase("unban")){
						// An empty name ends the command silently.
						if (args[1].length() == 0){
							return true;
						} else {
							if (getConfig().contains(args[1].toString() + ".Banned")){
								p.sendMessage(ChatColor.RED + "You have unbanned the player: " + args[1]);
								getConfig().set(args[1].toString() + ".Banned", null);
								this.saveConfig();
								return true;
						} else if (!getConfig().contains(args[1].toString() + ".Banned")){
							if (getConfig().contains(args[1].toString() + ".LoginTime")){
									p.sendMessage(ChatColor.GREEN + "The player: " + args[1] + " is currently not banned!");
									this.saveConfig();
									return true;
								} else {
									// After this message, control falls past the unbanip check to
									// the final return true.
									p.sendMessage(ChatColor.RED + "The player: " + args[1] + " is not in your player database!");
								}
							}
						}
					}
					if (args[0].equalsIgnoreCase("unbanip")){
						if (args[1].length() == 0){
							return true;
						} else {
							if (getConfig().contains(args[1].toString() + ".Ip-Banned")){
								p.sendMessage(ChatColor.RED + "You have unbanned the ip of the player: " + args[1]);
								getConfig().set(args[1].toString() + ".Ip-Banned", null);
								// Unlike the GUI path, this also removes the stored address.
								getConfig().set(args[1].toString() + ".IP:", null);
								this.saveConfig();
								return true;
						} else if (!getConfig().contains(args[1].toString() + ".Ip-Banned")){
							if (getConfig().contains(args[1].toString() + ".LoginTime")){
									p.sendMessage(ChatColor.GREEN + "The player: " + args[1] + " is currently not Ip-Banned!");
									this.saveConfig();
									return true;
								} else {
									p.sendMessage(ChatColor.RED + "The player: " + args[1] + " is not in your player database!");
								}
							}
						}
					}
				} else {
					Inventory inv = CraftInventory(p);
					this.updateinv();
					p.openInventory(inv);
					p.updateInventory();
					return true;
				}
			} else {
				p.sendMessage(ChatColor.RED + "You need to have the permission sbm.admin to execute this command!");
				return true;
			}
		} else {
			Inventory inv = CraftInventory(p);
			this.updateinv();
			p.openInventory(inv);
			p.updateInventory();
			return true;
		}
		} else {
			sender.sendMessage(ChatColor.RED + "Only players can use this command");
			return true;
		}
		// Reached by two-argument calls whose first word is neither unban nor unbanip, or whose
		// name is unknown.
		return true;
	}	
	
	@SuppressWarnings("deprecation")
	public void playeripban(Player clicker, Player victim){
		if (clicker.hasPermission("sbm.ipban")){
			victim.kickPlayer(ChatColor.RED + "You have been Ip-Banned by " + clicker.getName() + "!");
			Inventory inv = CraftInventory(clicker);
			clicker.getPlayer().openInventory(inv);
			if (getConfig().getBoolean("BroadCastMessages") == true){
				// '&' is converted after the names are inserted, so an '&' inside a name also
				// becomes a color prefix.
				String IpBanMessage = this.getConfig().getString("Ip-BanMessage").replaceAll("%clicker%", clicker.getName()) .replaceAll("%victim%", victim.getName()).replaceAll("&", "§"); 
				Bukkit.broadcastMessage(ChatColor.GOLD + "[SimpleBanManagement] " + IpBanMessage);
			}
			clicker.playSound(clicker.getLocation(), Sounds.SUCCESSFUL_HIT.bukkitSound(), 1, 1);
			getConfig().set(victim.getName() + ".Ip-Banned", "true");
			getConfig().set(victim.getName() + ".IP:", victim.getAddress().getAddress().getHostAddress());
			saveConfig();
		} else {
			clicker.sendMessage(ChatColor.RED + "You dont have the permission sbm.ipban!");
		}
	}
	
	@SuppressWarnings("deprecation")
	public void Playerban(Player clicker, Player victim){
		if (clicker.hasPermission("sbm.ban")){
				victim.kickPlayer(ChatColor.RED + "You have been banned by " + clicker.getName() + "!");
				Inventory inv = CraftInventory(clicker);
				clicker.getPlayer().openInventory(inv);
				if (getConfig().getBoolean("BroadCastMessages") == true){
					String BanMessage = this.getConfig().getString("BanMessage").replaceAll("%clicker%", clicker.getName()) .replaceAll("%victim%", victim.getName()) .replaceAll("&", "§"); 
					Bukkit.broadcastMessage(ChatColor.GOLD + "[SimpleBanManagement] " + BanMessage);
				}
				clicker.playSound(clicker.getLocation(), Sounds.SUCCESSFUL_HIT.bukkitSound(), 1, 1);
				getConfig().set(victim.getName() + ".Banned", "true");
				saveConfig();
			} else {
				clicker.sendMessage(ChatColor.RED + "You dont have the permission sbm.ban!");
			}
		}
	
	

	@SuppressWarnings("deprecation")
	public void playerkick(Player clicker, Player victim){
		if (clicker.hasPermission("sbm.kick")){
			victim.kickPlayer(ChatColor.RED + "You have been kicked by " + clicker.getName() + "!");
			Inventory inv = CraftInventory(clicker.getPlayer());
			clicker.getPlayer().openInventory(inv);
				if (getConfig().getBoolean("BroadCastMessages") == true){
					// Without a KickMessage key this returns early, and the success sound below is
					// skipped.
					if (this.getConfig().contains("KickMessage") == false) return;
						String KickMessage = this.getConfig().getString("KickMessage").replaceAll("%clicker%", clicker.getName()) .replaceAll("%victim%", victim.getName()) .replaceAll("&", "§"); 
						Bukkit.broadcastMessage(ChatColor.GOLD + "[SimpleBanManagement] " + KickMessage);
					}
				clicker.playSound(clicker.getLocation(), Sounds.SUCCESSFUL_HIT.bukkitSound(), 1, 1);
				} else {
					clicker.sendMessage(ChatColor.RED + "You dont have the permission sbm.kick!");
				}
			}
	
	@SuppressWarnings("deprecation")
	public ArrayList<OfflinePlayer> getofflineplayers(){
		ArrayList<OfflinePlayer> Players = new ArrayList<OfflinePlayer>();
			for (OfflinePlayer p : Bukkit.getOfflinePlayers()){
				if (getConfig().get(p.getName() + ".Banned") != null){
					Players.add(p);
				} else if (getConfig().get(p.getName() + ".Ip-Banned") != null){
					Players.add(p);
				} else if (getConfig().get(p.getName() + ".Muted") != null){
					Players.add(p);
				}
			}
			return Players;
		}
	
	@SuppressWarnings("deprecation")
	public ArrayList<String> getmutedplayers(){
		ArrayList<String> mutedplayers = new ArrayList<String>();
		for (Player p : Bukkit.getOnlinePlayers()){
			if (getConfig().get(p.getName() + ".Muted") != null){
				mutedplayers.add(p.getName());
			}
		}
		return mutedplayers;
	}
				

	
	
	
	@SuppressWarnings("deprecation")
	public static Inventory CraftInventory(Player p){
		int count = 0;
		for (Player pl : Bukkit.getOnlinePlayers()){
			if (pl.hasPermission("sbm.exclude")) continue;
			inv.setItem(count, CreateSkull(pl, ChatColor.AQUA + pl.getName()));
			count++;
			if (count > 80){
				count = 0;
				break;
			}
		}
		count = 0;
		return inv;
	}
	
	private static ItemStack createItem(Material m, byte data, String name){
		// The byte is passed as the item's data value. Click handlers recognize items by
		// rebuilding them here with the same material, data and name.
		ItemStack item = new ItemStack(m, 1, data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}
	
	public void optionsinv(Player p){
		// Labels sit in slots 10 to 16 with their toggles below at 19, 21, 23 and 25. getBoolean
		// returns false for a missing key, so exactly one toggle of each pair is placed.
		Inventory options = Bukkit.createInventory(null, 27, ChatColor.GREEN + "" + ChatColor.BOLD + "Options");
		options.setItem(10, createItem(Material.PAPER, (byte)0, ChatColor.GRAY + "BroadCastMessages"));
		options.setItem(12, createItem(Material.PAPER, (byte)0, ChatColor.GRAY + "Enable Kick"));
		options.setItem(14, createItem(Material.PAPER, (byte)0, ChatColor.GRAY + "Enable Ban"));
		options.setItem(16, createItem(Material.PAPER, (byte)0, ChatColor.GRAY + "Enable Ip-Ban"));
		if (this.getConfig().getBoolean("BroadCastMessages") == false) options.setItem(19, createItem(Material.INK_SACK, (byte)8, ChatColor.GREEN + "BroadCastMessages: Change to true"));
		if (this.getConfig().getBoolean("BroadCastMessages") == true) options.setItem(19, createItem(Material.INK_SACK, (byte)2, ChatColor.GRAY + "BroadCastMessages: Change to false"));
		if (this.getConfig().getBoolean("Kick-Enabled") == false) options.setItem(21, createItem(Material.INK_SACK, (byte)8, ChatColor.GREEN + "Kick-Enabled: Change to true"));
		if (this.getConfig().getBoolean("Kick-Enabled") == true) options.setItem(21, createItem(Material.INK_SACK, (byte)2, ChatColor.GRAY + "Kick-Enabled: Change to false"));
		if (this.getConfig().getBoolean("Ban-Enabled") == false) options.setItem(23, createItem(Material.INK_SACK, (byte)8, ChatColor.GREEN + "Ban-Enabled: Change to true"));
		if (this.getConfig().getBoolean("Ban-Enabled") == true) options.setItem(23, createItem(Material.INK_SACK, (byte)2, ChatColor.GRAY + "Ban-Enabled: Change to false"));
		if (this.getConfig().getBoolean("Ip-Ban-Enabled") == false) options.setItem(25, createItem(Material.INK_SACK, (byte)8, ChatColor.GREEN + "Ip-Ban-Enabled: Change to true"));
		if (this.getConfig().getBoolean("Ip-Ban-Enabled") == true) options.setItem(25, createItem(Material.INK_SACK, (byte)2, ChatColor.GRAY + "Ip-Ban-Enabled: Change to false"));
		p.openInventory(options);
		
	}
	
	@SuppressWarnings("deprecation")
	public static void updateinv(){
		inv.clear();
		for (Player pl : Bukkit.getOnlinePlayers()){
			if (pl.hasPermission("sbm.exclude")) continue;
			inv.setItem(slot, CreateSkull(pl, ChatColor.AQUA + pl.getName()));
			slot++;
			if (slot > 80){
				slot = 0;
				if (pl.hasPermission("sbm.admin")){
					pl.sendMessage(ChatColor.RED + "There are more then 80 players online! Cant create Inventory");
				}
				break;
			}
		}
		slot = 0;
	}
	
	@SuppressWarnings("deprecation")
	private static ItemStack CreateSkull(Player p, String name){
		// The durability value is the PLAYER skull type's ordinal; setOwner then picks whose head
		// is shown.
		ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) SkullType.PLAYER.ordinal());
		SkullMeta meta = (SkullMeta) skull.getItemMeta();
		meta.setOwner(p.getName());
		meta.setDisplayName(name);
		skull.setItemMeta(meta);
		return skull;
	}
	
	@SuppressWarnings("deprecation")
	private static ItemStack CreateofflineSkull(OfflinePlayer p, String name){
			// Same as CreateSkull but takes an OfflinePlayer, so the Unban GUI can show players
			// who are not online.
			ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) SkullType.PLAYER.ordinal());
			SkullMeta meta = (SkullMeta) skull.getItemMeta();
			meta.setOwner(p.getName());
			meta.setDisplayName(name);
			skull.setItemMeta(meta);
			return skull;
		}
}
