/*
 * Handles /trank for senders with timedranks.admin: it gives an online player a rank for some
 * days, hours or minutes, lists every entry, shows one user's entry, or takes a rank away. Each
 * call reloads config.yml into the plug-in's shared config. Entries live under Players.<name> as
 * "rank hour min day month year". A give or a removal runs Commands.add or Commands.remove from
 * the console with %user% and %rank% filled in, then saves the file. show formats one entry and is
 * also used by tself.
 */
package me.selteren.commands;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import me.selteren.rank;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;

public class trank implements CommandExecutor{
    rank plugin;
    public trank(rank pl) {
        this.plugin = pl;
    }
    @EventHandler
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		plugin.config = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder() + File.separator + "config.yml"));
	   	String tag = plugin.config.getString("Format.tag") + " ";
	   	if(!sender.hasPermission("timedranks.admin")){
	   		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',tag + plugin.config.getString("Format.perm")));
	   		return true;
	   	}
	   	// The user is the second word of a four-word give and the last word otherwise: "VIP Steve
	   	// 2 days" and "remove Steve" both give Steve, while "list" gives list, which the list
	   	// branch never uses.
	   	String user = args.length == 0 ? null : args[args.length == 4 ? 1 : args.length - 1];
	   	if(user != null && Bukkit.getPlayer(user) != null){
	   		// Swaps in the exact name so the config key matches the stored one.
	   		user = Bukkit.getPlayer(user).getName();
	   	}
	   	String rankName;
	   	// /trank <rank> <user> <amount> <days|hours|mins>
	   	if(args.length == 4){
	   		String unit = args[3].toLowerCase();
	   		// Hours per unit are 24 for days, 1 for hours and 0 for anything else; 0 then stands
	   		// for minutes only when the unit is min or mins, so "2 days" adds 48 hours.
	   		int hours = unit.equals("day") || unit.equals("days") ? 24 : unit.equals("hour") || unit.equals("hours") ? 1 : 0;
	   		if(hours == 0 && !(unit.equals("min") || unit.equals("mins"))){
	   			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',tag + ChatColor.RED + "Please use units: days, hours, mins." ));
	   			return true;
	   		}
	   		// Only an online player can be given a rank, while the show and remove branches also
	   		// work on offline names.
	   		if(Bukkit.getPlayer(user)==null){
	   			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',tag + ChatColor.RED + "Player not found."));
	   			return true;
	   		}
	   		if(plugin.config.contains("Players." + user)){
	   			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',tag + ChatColor.RED + user + " " + plugin.config.getString("Format.alreadyrank")));
	   			return true;
	   		}
	   		int num;
	   		try {
	   			// A signed value such as -2 also parses and moves the end back.
	   			num = Integer.parseInt(args[2]);
	   		} catch (NumberFormatException e) {
	   			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', tag + ChatColor.RED + "Please specify a whole number, example: '1' '12' '23'. " + args[2] + " is not excepted."));
	   			return true;
	   		}
	   		// Calendar carries overflow into the larger fields, so 23:30 plus one hour stores 0 30
	   		// with the next day's date.
	   		Calendar cal = Calendar.getInstance();
	   		if(hours == 0){
	   			cal.add(Calendar.MINUTE, num);
	   		}else{
	   			cal.add(Calendar.HOUR_OF_DAY, num * hours);
	   		}
	   		rankName = args[0];
	   		// Stored as "rank hour min day month year", the month zero-based, as tadd and the timer read it.
	   		plugin.config.set("Players." + user, rankName + " " + cal.get(Calendar.HOUR_OF_DAY) + " " + cal.get(Calendar.MINUTE) + " " + cal.get(Calendar.DATE) + " " + cal.get(Calendar.MONTH) + " " + cal.get(Calendar.YEAR));
	   		// The entry is set before the dispatch, and both reach the file only at the save
	   		// below.
	   		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), plugin.config.getString("Commands.add").replaceAll("%user%", user).replaceAll("%rank%", rankName));
	   		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',tag + ChatColor.GREEN + user + ChatColor.GRAY + " was given " + ChatColor.GREEN + rankName + ChatColor.GRAY + " for " + num + " " + unit));
	   	// /trank list
	   	}else if(args.length == 1 && args[0].equalsIgnoreCase("list")){
	   		ConfigurationSection players = plugin.config.getConfigurationSection("Players");
	   		// A missing Players section, or one emptied by removals, gives the Format.empty
	   		// message.
	   		if(players == null || players.getKeys(false).isEmpty()){
	   			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',tag + plugin.config.getString("Format.empty")));
	   			return true;
	   		}
	   		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',tag + plugin.config.getString("Format.list")));
	   		for(String key : players.getKeys(false)){
	   			show(plugin, sender, "", key);
	   		}
	   		return true;
	   	// /trank <user>, or /trank remove <user> for a user with no entry
	   	}else if(args.length == 1 || (args.length == 2 && args[0].equalsIgnoreCase("remove") && !plugin.config.contains("Players." + user))){
	   		// Any single word other than list is taken as a user name; a remove for a user with no
	   		// entry also lands here, so the norank message shows and nothing is dispatched.
	   		show(plugin, sender, tag, user);
	   		return true;
	   	// /trank remove <user>
	   	}else if(args.length == 2 && args[0].equalsIgnoreCase("remove")){
	   		// The rank is the entry's first word, which Commands.remove needs; the branch above
	   		// makes sure the entry exists.
	   		rankName = plugin.config.getString("Players." + user).split("\\s+")[0];
	   		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), plugin.config.getString("Commands.remove").replaceAll("%user%", user).replaceAll("%rank%", rankName));
	   		plugin.config.set("Players." + user, null);
	   		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',tag + ChatColor.GREEN + user + "'s " + rankName + " " + plugin.config.getString("Format.remove")));
	   	}else{
	   		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',tag + plugin.config.getString("Format.help")));
	   		// Returning here, as the list and show branches also do, skips the save, so only a
	   		// give or a removal writes the file.
	   		return true;
	   	}
	   	try{
	   		plugin.config.save(new File(plugin.getDataFolder() + File.separator + "config.yml"));
	   	}catch (IOException e) {
	   		Bukkit.getConsoleSender().sendMessage("[TimedRanks]"+ ChatColor.RED + " WARNING: Could not save the config file!");
	   	}
	   	return true;
    }
    // Tells the sender the user's rank and when it ends ("hh:mm dd-MM-yyyy", the real month), or that
    // the user has none.
    static void show(rank plugin, CommandSender sender, String tag, String user) {
    	String entry = plugin.config.getString("Players." + user);
    	if(entry == null){
    		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',tag + ChatColor.RED + user + " " + plugin.config.getString("Format.norank")));
    		return;
    	}
    	String[] s = entry.split("\\s+");
    	// Hour, minute and day are padded to two digits and the stored month gets one added, so
    	// "VIP 12 0 1 3 2030" shows as 12:00 01-04-2030.
    	String end = String.format("%02d:%02d %02d-%02d-%s", Integer.parseInt(s[1]), Integer.parseInt(s[2]), Integer.parseInt(s[3]), Integer.parseInt(s[4]) + 1, s[5]);
    	sender.sendMessage(ChatColor.translateAlternateColorCodes('&',tag + ChatColor.GREEN + user + ChatColor.GRAY + ": " + ChatColor.GREEN + s[0] + ChatColor.GRAY + " until " + end));
    }
}
