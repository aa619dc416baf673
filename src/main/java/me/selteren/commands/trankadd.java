/*
 * Extends a player's timed rank by moving the expiry stored under Players.<name> in config.yml
 * later by a whole number of days, hours or minutes. Each call reloads the config into the
 * plugin's shared field and checks timedranks.admin. It then checks the unit, the online player
 * and the existing entry before it acts on the amount. The entry is parsed into a Date with
 * SimpleDateFormat, shifted with Calendar, written back in the same space-separated layout with
 * the rank name unchanged, and saved to disk.
 */
package me.selteren.commands;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import me.selteren.rank;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;

public class trankadd implements CommandExecutor{
    rank plugin;
    public trankadd(rank pl) {
        this.plugin = pl;
    }
    @EventHandler
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		plugin.config = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder() + File.separator + "config.yml"));
	   	String tag = plugin.config.getString("Format.tag") + " ";
    	// Any other argument count or command name falls through to return true with no reply.
    	if(cmd.getName().equalsIgnoreCase("tadd") && args.length == 3){
    		if(sender.hasPermission("timedranks.admin")){
    			// The match ignores case, and only day, days, hour, hours, min or mins pass.
    			if(!(args[2].toLowerCase().equals("day") || args[2].toLowerCase().equals("days") || args[2].toLowerCase().equals("hour") || args[2].toLowerCase().equals("hours") || args[2].toLowerCase().equals("min") || args[2].toLowerCase().equals("mins"))){
    				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',tag + ChatColor.RED + "Please use units: days, hours, mins." ));
    				return true;
    			}
				// Accept whole numbers only
    			boolean numeric = true;
    			// This only sets a flag. The amount is parsed again later and is reported as
    			// invalid only after the player and entry checks pass. A leading minus parses, so
    			// a negative amount moves the expiry earlier.
    			try {
    				Integer.parseInt(args[1]);
    			} catch (NumberFormatException e) {
    				numeric = false;
    			}
    			// Bukkit.getPlayer finds online players only, so the rank of an offline player
    			// can't be changed here.
    			if(Bukkit.getPlayer(args[0])==null){
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',tag + ChatColor.RED + "Player not found."));
					return true;
				}
				// The Players key is built from the name the server reports, not the name as
				// typed.
				args[0] = Bukkit.getPlayer(args[0]).getName();

    			if(!plugin.config.contains("Players." + args[0])) {
    				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',tag + ChatColor.RED + args[0] + " " + plugin.config.getString("Format.norank")));
    				return true;
    			}

    			//final/intermediate variable creation
				String entry = plugin.config.getString("Players." + args[0]);
				// The fields are rank, hour, minute, day, zero-based month and year. A stored
				// month of 0 reaches MM as 1.
				String[] s = entry.split("\\s+");
				SimpleDateFormat sdf = new SimpleDateFormat("kk:mm dd-MM-yyyy");
				Date date;
				//date set (stored month is zero-based)
				try {
				    date = sdf.parse(s[1]+":"+s[2]+" "+s[3]+"-"+(Integer.parseInt(s[4]) + 1)+"-"+s[5]);
				    sender.sendMessage(Integer.parseInt(s[4]) + 1 + " Month Num");
				} catch (ParseException e) {
				    e.printStackTrace();
					return true;
				}
				
    			if(numeric){
    				Calendar cal = Calendar.getInstance(); //creates calendar
    				cal.setTime(date); //sets calendar time/date
					sender.sendMessage(cal.getTime().toString());
    				int num = Integer.parseInt(args[1]);
    				if(args[2].toLowerCase().equals("day") || args[2].toLowerCase().equals("days")){
    					// Days are added as 24-hour steps. Calendar carries any overflow, so 23:30
    					// plus 2 hours gives 01:30 on the next day, with month and year rolled
    					// over as needed.
    					cal.add(Calendar.HOUR_OF_DAY, num*24);
					}
    				if(args[2].toLowerCase().equals("hour") || args[2].toLowerCase().equals("hours")){
    					cal.add(Calendar.HOUR_OF_DAY, num);
					}
    				if(args[2].toLowerCase().equals("min") || args[2].toLowerCase().equals("mins")){
    					cal.add(Calendar.MINUTE, num);
					}
					//date/time split
					int min = cal.get(Calendar.MINUTE);
					int hour = cal.get(Calendar.HOUR_OF_DAY);
					int day = cal.get(Calendar.DATE);
					int month = cal.get(Calendar.MONTH);
					int year = cal.get(Calendar.YEAR);
					// Calendar.MONTH is also zero-based, so the written entry keeps the layout
					// that the expiry timer in rank parses.
					plugin.config.set("Players." + args[0], (s[0] + " " + hour + " " + min + " " + day + " "+ month + " " + year));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',tag + ChatColor.GREEN + args[0] + ChatColor.GRAY + " added " + args[1] + " " + args[2].toLowerCase()));
					try{
						// A failed save is only logged to the console, and the sender has already
						// been told that the time was added.
						plugin.config.save(new File(plugin.getDataFolder() + File.separator + "config.yml"));
					}catch (IOException e) {
						Bukkit.getConsoleSender().sendMessage("[TimedRanks]"+ ChatColor.RED + " WARNING: Could not save the config file!");
					}
					sender.sendMessage(cal.getTime().toString());
					return true;
    			} else{
    				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', tag + ChatColor.RED + "Please specify a whole number, example: '1' '12' '23'. " + args[1] + " is not excepted."));
					return true;
    			}
    		}else{
    			// Reached when the sender lacks timedranks.admin; the reply text comes from
    			// Format.perm.
    			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',tag + plugin.config.getString("Format.perm")));
    		}
    	}
    	return true;
    }  
}
