/*
 * Replies to the help command with the plugin version and a list of usage lines. Each call reloads
 * config.yml into the plugin's shared config field and takes the chat prefix from Format.tag. The
 * edit lines are shown only to senders holding timedranks.edit, and the admin lines only to those
 * holding timedranks.admin.
 */
package me.selteren.commands;

import java.io.File;

import me.selteren.rank;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;

@SuppressWarnings("unused")
public class thelp implements CommandExecutor{
    rank plugin;
    public thelp(rank pl) {
        this.plugin = pl;
    }
    @EventHandler
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	// Replacing the shared field means handlers that run later see this fresh copy, including
    	// any edits made to the file on disk.
    	plugin.config = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder() + File.separator + "config.yml"));
    	String tag = plugin.config.getString("Format.tag") + " ";
    	// Checks the alias that was typed rather than the command name, so only /thelp and /th
    	// produce output.
    	if(label.equalsIgnoreCase("thelp") || label.equalsIgnoreCase("th")){
	    		// Only this line goes through translateAlternateColorCodes, so &-codes in the tag
	    		// are turned into colours here alone.
	    		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', tag + ChatColor.WHITE + "Timed Ranks v" + plugin.getDescription().getVersion()));
	    		sender.sendMessage(ChatColor.GREEN + "Check your rank: " + ChatColor.GRAY + "/tself");
				if(sender.hasPermission("timedranks.edit")) {
					sender.sendMessage(ChatColor.GREEN + "Edit add command: " + ChatColor.GRAY + "/tedit add <command without '/'>");
					sender.sendMessage(ChatColor.GREEN + "Edit remove command: " + ChatColor.GRAY + "/tedit remove <command without '/'>");
				}
				if(sender.hasPermission("timedranks.admin")) {
					sender.sendMessage(ChatColor.GREEN + "Give Rank:" + ChatColor.GRAY + " /trank <rank> <user> <time amount> <days / hours / mins>");
					sender.sendMessage(ChatColor.GREEN + "Remove Rank: " + ChatColor.GRAY + "/trank remove <user>");
					sender.sendMessage(ChatColor.GREEN + "Add Rank Time: " + ChatColor.GRAY + "/tadd <user> <time amount> <days / hours / mins>");
					sender.sendMessage(ChatColor.GREEN + "Remove Rank Time: " + ChatColor.GRAY + "/tremove <user> <time amount> <days / hours / mins>");
					sender.sendMessage(ChatColor.GREEN + "Check User's Rank: " + ChatColor.GRAY + "/trank <user>");
					sender.sendMessage(ChatColor.GREEN + "List Users With Ranks: " + ChatColor.GRAY + "/trank list");
				}
    	}
		// Returning true in every case stops Bukkit from printing the command's usage text.
		return true;
    }
}
