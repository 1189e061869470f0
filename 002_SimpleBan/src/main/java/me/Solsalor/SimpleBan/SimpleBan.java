/*
 * A Bukkit plugin that keeps name bans and IP bans in the plugin config and gives admins a chest
 * menu for kicking, banning and inspecting online players. Bans are stored under a top-level
 * config key for each player name (Banned, Ip-Banned, IP:). Menu clicks write them, /sbm unban and
 * unbanip clear them, and the login handler checks them. One shared 81-slot inventory lists
 * eligible online players as skulls, and updateinv rebuilds it on join, on quit and before /sbm
 * opens it. Clicking a skull opens a chest titled with that player's name, and clicks in that
 * chest are routed by item type or by exact item equality.
 */
package me.Solsalor.SimpleBan;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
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
	 * Write cursor used only by updateinv. It is reset to 0 at the end of every rebuild, so each
	 * rebuild starts at the first slot.
	 */
	static int slot = 0;
	/**
	 * A single menu shared by every viewer, 9 rows of 9. onDisable and the click handler both
	 * recognise it by its AQUA "Players" title, so changing the title here means changing those
	 * checks too.
	 */
	static Inventory inv = Bukkit.createInventory(null, 81, ChatColor.AQUA + "Players");

	@Override
	public void onEnable(){
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		getConfig().options().copyDefaults();
		// Writes the current config to disk.
		saveConfig();
	}

	@Override
	public void onDisable(){
		// Closes every open player list before the plugin unloads. Per-player detail menus have
		// different titles and are left open.
		for (Player p : Bukkit.getOnlinePlayers()){
			if (p.getOpenInventory() != null){
				if (p.getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.AQUA + "Players")){
					p.closeInventory();
				}
			}
		}
	}

	@EventHandler
	public void PlayerLoginEvent(PlayerLoginEvent e){
		// A name ban only requires the Banned key to exist; its value is never read.
		if (getConfig().contains(e.getPlayer().getName() + ".Banned")) {
			e.disallow(org.bukkit.event.player.PlayerLoginEvent.Result.KICK_OTHER, ChatColor.RED + "You are banned on this server!");
		}

		// Every top-level key is scanned because an IP ban is stored under the banned name but
		// must also catch other names joining from the stored address. This check runs after the
		// name check, so when both match, its message replaces the earlier one.
		for (String name : getConfig().getKeys(false)) {
			if (getConfig().contains(name + ".Ip-Banned") && (name.equals(e.getPlayer().getName()) || e.getAddress().getHostAddress().equals(getConfig().getString(name + ".IP:")))) {
				e.disallow(org.bukkit.event.player.PlayerLoginEvent.Result.KICK_OTHER, ChatColor.RED + "You are Ip-Banned on this server! Your IP: " + e.getAddress().getHostAddress());
			}
		}
	}

	@EventHandler
	public void PlayerJoinEvent(PlayerJoinEvent e){
		Player p = e.getPlayer();
		// Marks every joining player, which creates a top-level key for them that the IP-ban scan
		// at login will also visit.
		getConfig().set(p.getName() + ".firstlogin", "true");
		saveConfig();
		updateinv();
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e){
		// The immediate rebuild below still sees the quitting player as online, so a second
		// rebuild one tick later removes their skull.
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new BukkitRunnable() {
			@Override
			public void run(){
				updateinv();
			}
		}, 1L);
		updateinv();
	}

	@EventHandler
	public void onInventoryInteract(InventoryClickEvent e){
		if (e.getWhoClicked() instanceof Player){
			// Clicks in the player list are always cancelled, so no item can be taken out.
			if (e.getInventory().getTitle().equalsIgnoreCase(ChatColor.AQUA + "Players")){
				e.setCancelled(true);
				if (e.getCurrentItem() == null){
					return;
				}
				// An empty slot only plays a drum sound as feedback.
				if (e.getCurrentItem().getType().equals(Material.AIR)){
					e.getWhoClicked().getWorld().playSound(e.getWhoClicked().getLocation(), Sound.NOTE_BASS_DRUM, 1, 1);
					return;
				}
				Player p = (Player)e.getWhoClicked();
				// Finds the target by comparing the skull's display name, AQUA plus the name,
				// case-insensitively against each online player. If none matches, the player left
				// after the list was built.
				for (Player pl : Bukkit.getOnlinePlayers()){
					if (e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName() && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + pl.getName())){
						
						// A 27-slot chest titled with the bare player name; the else branch below
						// recognises the detail menu by that title.
						Inventory inv = Bukkit.createInventory(null, InventoryType.CHEST, pl.getName());
						ItemStack compass = new ItemStack(Material.COMPASS, 1);
						ItemMeta compassmeta = compass.getItemMeta();
						List<String> lore = new ArrayList<String>();
						// The int cast truncates toward zero, so an X of -3.7 is shown as -3.
						Integer x = (int) pl.getLocation().getX();
						Integer y = (int) pl.getLocation().getY();
						Integer z = (int) pl.getLocation().getZ();
						lore.add(ChatColor.GREEN + "World: " + pl.getWorld().getName());
						lore.add(ChatColor.GREEN + "X: " + x);
						lore.add(ChatColor.GREEN + "Y: " + y);
						lore.add(ChatColor.GREEN + "Z: " + z);
						compassmeta.setDisplayName(ChatColor.GRAY + "" + ChatColor.BOLD + "Location: ");
						compassmeta.setLore(lore);
						compass.setItemMeta(compassmeta);
						inv.setItem(4, CreateSkull(pl, ChatColor.AQUA + "" + ChatColor.BOLD + pl.getName()));
						inv.setItem(0, createItem(Material.ARROW, (byte)0, ChatColor.GRAY + "" + ChatColor.BOLD + "Back"));
						inv.setItem(8, createItem(Material.PAPER, (byte)0, ChatColor.GRAY + "" + ChatColor.BOLD + "IP: " + ChatColor.BLUE + "" + ChatColor.UNDERLINE + pl.getAddress().getAddress().getHostAddress().toString()));
						inv.setItem(26, compass);
						// Wool data values 8, 7 and 15 set the colour. The click handler rebuilds
						// these exact items and compares them with equals, so data values and
						// names must match in both places.
						inv.setItem(21, createItem(Material.WOOL, (byte)8, ChatColor.RED + "" + ChatColor.BOLD + "Kick " + pl.getName()));
						inv.setItem(22, createItem(Material.WOOL, (byte)7, ChatColor.RED + "" + ChatColor.BOLD + "Ban " + pl.getName()));
						inv.setItem(23, createItem(Material.WOOL, (byte)15, ChatColor.RED + "" + ChatColor.BOLD + "Ip Ban " + pl.getName()));
						p.openInventory(inv);
						p.updateInventory();
						return;
					}
				}
				p.sendMessage(ChatColor.RED + "That player isn't online anymore!");
			}else{
				// Any inventory whose title matches an online player's name, case-insensitively,
				// counts as that player's detail menu, but only for clickers with sbm.admin. Here
				// p is the target and ph is the clicker.
				for (final Player p : Bukkit.getOnlinePlayers()){
					Player ph = (Player)e.getWhoClicked();
					if (e.getInventory().getTitle().equalsIgnoreCase(p.getName()) && ph.hasPermission("sbm.admin")){
						e.setCancelled(true);
						if (e.getCurrentItem() == null){
							return;
						}
						if (e.getCurrentItem().getType().equals(Material.AIR)){
							e.getWhoClicked().getWorld().playSound(e.getWhoClicked().getLocation(), Sound.NOTE_BASS_DRUM, 1, 1);
							return;
						}
						// Compass, paper and arrow are recognised by material alone, while the
						// wool actions below require the exact item, including colour and name.
						if (e.getCurrentItem().getType().equals(Material.COMPASS)){
							ph.sendMessage(ChatColor.GRAY + "----------------------------------------------------------------");
							ph.sendMessage(ChatColor.GOLD + "[SimpleBanManagement] " + ChatColor.GRAY + "TP -> " + p.getName());
							ph.sendMessage(ChatColor.GRAY + "----------------------------------------------------------------");
							ph.teleport(p.getLocation());
							ph.playSound(ph.getLocation(), Sound.SUCCESSFUL_HIT, 1, 1);
							ph.closeInventory();
							return;
						}
						if (e.getCurrentItem().getType().equals(Material.PAPER)){
							ph.sendMessage(ChatColor.GRAY + "----------------------------------------------------------------");
							// Appends the target's address to an ip-api.com link so the admin can
							// look it up.
							ph.sendMessage(ChatColor.GOLD + "[SimpleBanManagement] " + ChatColor.GRAY + "Location: " + ChatColor.BLUE + "http://ip-api.com/#" + p.getAddress().getAddress().getHostAddress().toString());
							ph.sendMessage(ChatColor.GRAY + "----------------------------------------------------------------");
							ph.playSound(ph.getLocation(), Sound.SUCCESSFUL_HIT, 1, 1);
							ph.closeInventory();
							return;
						}
						if (e.getCurrentItem().getType().equals(Material.ARROW)){
							// Back reopens the shared list as it was last built, without
							// rebuilding it.
							Inventory inv = CraftInventory((Player)e.getWhoClicked());
							ph.playSound(ph.getLocation(), Sound.CLICK, 1, 1);
							e.getWhoClicked().openInventory(inv);
							return;
						}
						if (e.getCurrentItem().equals(createItem(Material.WOOL, (byte)8, ChatColor.RED + "" + ChatColor.BOLD + "Kick " + p.getName()))){
							if (ph.hasPermission("sbm.kick")){
								// A kick changes no config, so the player can rejoin at once.
								p.kickPlayer(ChatColor.RED + "You have been kicked by " + e.getWhoClicked().getName() + "!");
								Inventory inv = CraftInventory((Player)e.getWhoClicked());
								e.getWhoClicked().openInventory(inv);
								Bukkit.broadcastMessage(ChatColor.GRAY + "----------------------------------------------------------------");
								Bukkit.broadcastMessage(ChatColor.GOLD + "[SimpleBanManagement] " + ChatColor.RED + e.getWhoClicked().getName() + ChatColor.GRAY + " Kicked " + ChatColor.RED + p.getName() + ChatColor.GRAY + "!");
								Bukkit.broadcastMessage(ChatColor.GRAY + "----------------------------------------------------------------");
								ph.playSound(ph.getLocation(), Sound.SUCCESSFUL_HIT, 1, 1);
								return;
							}else{
								ph.sendMessage(ChatColor.RED + "You dont have the permission sbm.kick!");
								return;
							}
						}
						if (e.getCurrentItem().equals(createItem(Material.WOOL, (byte)7, ChatColor.RED + "" + ChatColor.BOLD + "Ban " + p.getName()))){
							if (ph.hasPermission("sbm.ban")){
								p.kickPlayer(ChatColor.RED + "You have been banned by " + e.getWhoClicked().getName() + "!");
								Inventory inv = CraftInventory((Player)e.getWhoClicked());
								e.getWhoClicked().openInventory(inv);
								Bukkit.broadcastMessage(ChatColor.GRAY + "----------------------------------------------------------------");
								Bukkit.broadcastMessage(ChatColor.GOLD + "[SimpleBanManagement] " + ChatColor.RED + e.getWhoClicked().getName() + ChatColor.GRAY + " banned " + ChatColor.RED + p.getName() + ChatColor.GRAY + "!");
								Bukkit.broadcastMessage(ChatColor.GRAY + "----------------------------------------------------------------");
								ph.playSound(ph.getLocation(), Sound.SUCCESSFUL_HIT, 1, 1);
								// The ban is saved after the kick and the broadcast. The login
								// check only tests whether this key exists.
								getConfig().set(p.getName() + ".Banned", "true");
								saveConfig();
								return;
							}else{
								ph.sendMessage(ChatColor.RED + "You dont have the permission sbm.ban!");
								return;
							}
						}
						if (e.getCurrentItem().equals(createItem(Material.WOOL, (byte)15, ChatColor.RED + "" + ChatColor.BOLD + "Ip Ban " + p.getName()))){
							if (ph.hasPermission("sbm.ipban")){
								p.kickPlayer(ChatColor.RED + "You have been Ip-Banned by " + e.getWhoClicked().getName() + "!");
								Inventory inv = CraftInventory((Player)e.getWhoClicked());
								e.getWhoClicked().openInventory(inv);
								Bukkit.broadcastMessage(ChatColor.GRAY + "----------------------------------------------------------------");
								Bukkit.broadcastMessage(ChatColor.GOLD + "[SimpleBanManagement] " + ChatColor.RED + e.getWhoClicked().getName() + ChatColor.GRAY + " Ip-Banned " + ChatColor.RED + p.getName() + ChatColor.GRAY + "!");
								Bukkit.broadcastMessage(ChatColor.GRAY + "----------------------------------------------------------------");
								ph.playSound(ph.getLocation(), Sound.SUCCESSFUL_HIT, 1, 1);
								getConfig().set(p.getName() + ".Ip-Banned", "true");
								// The address is stored next to the flag so the login scan can
								// refuse any name connecting from it.
								getConfig().set(p.getName() + ".IP:", p.getAddress().getAddress().getHostAddress());
								saveConfig();
								return;
							}else{
								ph.sendMessage(ChatColor.RED + "You dont have the permission sbm.ipban!");
								return;
							}
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		// The console is refused for every command, because any command can end by opening a menu.
		if (!(sender instanceof Player)){
			sender.sendMessage(ChatColor.RED + "Only players can use this command");
			return true;
		}
		Player p = (Player)sender;
		if (cmd.getName().equalsIgnoreCase("sbm")){
			if (!sender.hasPermission("sbm.admin")){
				p.sendMessage(ChatColor.RED + "You need to have the permission sbm.admin to execute this command!");
				return true;
			}
			// Only one or two arguments are handled. Any other count, and any unknown two-argument
			// subcommand, falls through to opening the player list.
			if (args.length == 1){
				if (args[0].equalsIgnoreCase("reload")){
					reloadConfig();
					p.sendMessage(ChatColor.GREEN + "Reloaded config!");
					return true;
				}else if (args[0].equalsIgnoreCase("reset")){
					// Removes each top-level key, which wipes all bans and firstlogin marks, then
					// restores defaults and saves.
					for (String key : getConfig().getKeys(false)){
						getConfig().set(key, null);
					}
					getConfig().options().copyDefaults(true);
					saveConfig();
					p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "The config has been reset!");
					return true;
				}else{
					p.sendMessage(ChatColor.RED + "Sorry, Could not find command!");
					return true;
				}
			}else if (args.length == 2){
				if (args[0].equalsIgnoreCase("unban")){
					// An empty name returns without any message.
					if (args[1].length() != 0){
						if (getConfig().contains(args[1].toString() + ".Banned")){
							p.sendMessage(ChatColor.RED + "You have unbanned the player: " + args[1]);
							getConfig().set(args[1].toString() + ".Banned", null);
							saveConfig();
							return true;
						}else if (!getConfig().contains(args[1].toString() + ".Banned")){
							p.sendMessage(ChatColor.GREEN + "The player: " + args[1] + " is currently not banned!");
							saveConfig();
							return true;
						}
					}else{
						return true;
					}
				}

				if (args[0].equalsIgnoreCase("unbanip")){
					if (args[1].length() != 0){
						if (getConfig().contains(args[1].toString() + ".Ip-Banned")){
							p.sendMessage(ChatColor.RED + "You have unbanned the ip of the player: " + args[1]);
							getConfig().set(args[1].toString() + ".Ip-Banned", null);
							// IP: is removed as well, so the address no longer blocks other names.
							getConfig().set(args[1].toString() + ".IP:", null);
							saveConfig();
							return true;
						}else if (!getConfig().contains(args[1].toString() + ".Ip-Banned")){
							p.sendMessage(ChatColor.GREEN + "The player: " + args[1] + " is currently not Ip-Banned!");
							saveConfig();
							return true;
						}
					}else{
						return true;
					}
				}
			}
		}
		// Rebuilds the shared list before opening it so it shows current players and exclusions.
		Inventory inv = CraftInventory(p);
		updateinv();
		p.openInventory(inv);
		p.updateInventory();
		return true;
	}

	// Returns the shared player list; its contents are filled by updateinv()
	public static Inventory CraftInventory(Player p){
		return inv;
	}

	private static ItemStack createItem(Material m, byte data, String name){
		// The data byte selects the variant, such as wool colour. The click handler relies on
		// items built here with the same arguments comparing equal.
		ItemStack item = new ItemStack(m, 1, data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}

	public static void updateinv(){
		// Clearing first drops the skulls of players who have left.
		inv.clear();
		for (Player pl : Bukkit.getOnlinePlayers()){
			// Ops and holders of sbm.exclude are never listed, so they cannot be targeted from
			// this menu.
			if (pl.isOp() || pl.hasPermission("sbm.exclude") ){
				continue;
			}
		inv.setItem(slot, CreateSkull(pl, ChatColor.AQUA + pl.getName()));
		slot++;
		// After the 81st skull the cursor passes 80 and the loop stops, because the menu only has
		// slots 0 to 80. For example, 3 eligible players fill slots 0, 1 and 2.
		if (slot > 80){
			slot = 0;
			break;
		}
		}
		slot = 0;
	}

	@SuppressWarnings("deprecation")
	private static ItemStack CreateSkull(Player p, String name){
		// The PLAYER ordinal is the data value for a player head. The owner is set by name so the
		// head shows that player's skin, and the display name is what the list click handler
		// matches against.
		ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) SkullType.PLAYER.ordinal());
		SkullMeta meta = (SkullMeta) skull.getItemMeta();
		meta.setOwner(p.getName());
		meta.setDisplayName(name);
		skull.setItemMeta(meta);
		return skull;
	}
	
}
