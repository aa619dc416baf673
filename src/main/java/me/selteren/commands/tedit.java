/*
 * Handles /tedit: a sender with timedranks.edit gives "add" or "remove" followed by a command
 * line, and that text becomes Commands.add or Commands.remove, which trank dispatches when it
 * gives or removes a rank. The file is reloaded first and saved at once, so the next trank call,
 * which reloads again, sees the new text.
 */
package me.selteren.commands;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import me.selteren.rank;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;

public class tedit implements CommandExecutor{
    rank plugin;
    public tedit(rank pl) {
        this.plugin = pl;
    }
    @EventHandler
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		plugin.config = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder() + File.separator + "config.yml"));
	   	String tag = plugin.config.getString("Format.tag") + " ";
	   	if(!sender.hasPermission("timedranks.edit")){
	   		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',tag + plugin.config.getString("Format.perm")));
	   	// /tedit <add|remove> <command without '/'>: the rest of the arguments become Commands.add or Commands.remove.
	   	}else if(args.length >= 2 && (args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove"))){
	   		// Everything after the first word is rejoined with single spaces, so "/tedit add pex
	   		// user %user% group add %rank%" stores "pex user %user% group add %rank%" and keeps
	   		// the placeholders for trank to fill.
	   		String command = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
	   		plugin.config.set("Commands." + args[0].toLowerCase(), command);
	   		try{
	   			plugin.config.save(new File(plugin.getDataFolder() + File.separator + "config.yml"));
	   		}catch (IOException e) {
	   			// If saving fails, the new value stays only in memory and the success message
	   			// still goes out; the next command's reload reads the old file again.
	   			Bukkit.getConsoleSender().sendMessage("[TimedRanks]"+ ChatColor.RED + " WARNING: Could not save the config file!");
	   		}
	   		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',tag + ChatColor.GREEN + "The " + args[0].toLowerCase() + " command is now: " + ChatColor.GRAY + "/" + command));
	   	}else{
	   		// Fewer than two words, or a first word other than add or remove (such as "tedit set
	   		// x"), get the help text.
	   		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',tag + plugin.config.getString("Format.help")));
	   	}
	   	return true;
    }
}
