/*
 * Answers /tself by reloading config.yml and passing the sender's own name to trank.show, which
 * looks up Players.<name> and prints that rank's end time, or the norank message when there is no
 * entry.
 */
package me.selteren.commands;

import java.io.File;

import me.selteren.rank;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;

public class tself implements CommandExecutor{
    rank plugin;
    public tself(rank pl) {
        this.plugin = pl;
    }
    @EventHandler
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		plugin.config = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder() + File.separator + "config.yml"));
	   	String tag = plugin.config.getString("Format.tag") + " ";
	   	// Open to anyone: the sender's own entry, or their name with the norank message.
	   	trank.show(plugin, sender, tag, sender.getName());
	   	return true;
    }
}
