/*
 * Answers /treload by reloading config.yml into the plug-in's shared config; the reload runs
 * before the permission check, so a sender without timedranks.admin also refreshes it and only
 * sees the Format.perm message.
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

public class treload implements CommandExecutor{
    rank plugin;
    public treload(rank pl) {
        this.plugin = pl;
    }
    @EventHandler
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The reload every command does on use; the timer then works from what the file now says.
		plugin.config = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder() + File.separator + "config.yml"));
	   	String tag = plugin.config.getString("Format.tag") + " ";
	   	// The permission decides only which reply is sent.
	   	if(sender.hasPermission("timedranks.admin")){
	   		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',tag + ChatColor.GREEN + "config.yml reloaded."));
	   	}else{
	   		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',tag + plugin.config.getString("Format.perm")));
	   	}
	   	return true;
    }
}
