/*
 * Plugin entry point. It loads config.yml into the public config field that every command handler
 * shares, registers seven command executors, fills in default message texts and command templates,
 * and starts a repeating task that expires ranks. The task compares each Players entry with the
 * current local time. Once an entry has passed, it runs the Commands.remove template from the
 * console, deletes the entry, saves the file and tells the player if they are online.
 */
package me.selteren;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import me.selteren.commands.tedit;
import me.selteren.commands.thelp;
import me.selteren.commands.trank;
import me.selteren.commands.trankadd;
import me.selteren.commands.trankremove;
import me.selteren.commands.treload;
import me.selteren.commands.tself;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("unused")
public class rank extends JavaPlugin implements Listener {
	/**
	 * Each command handler shown reassigns this field after reloading the file. The timer reads
	 * the field on every run, so it always works on the latest copy.
	 */
	public YamlConfiguration config;//config inst
	File panelsf = new File(getDataFolder() + File.separator + "panels");
	//onEnable
    public void onEnable(){
    	config = YamlConfiguration.loadConfiguration(new File(getDataFolder() + File.separator + "config.yml"));
    	Bukkit.getLogger().info("ExampleDev's Timed Ranks v" + this.getDescription().getVersion() + " Enabling...");
    	Bukkit.getLogger().info("ExampleDev's Timed Ranks Plugin Enabled");


		// Each command must be declared in plugin.yml, or getCommand returns null.
		this.getCommand("tedit").setExecutor(new tedit(this));
		this.getCommand("tself").setExecutor(new tself(this));
	    this.getCommand("thelp").setExecutor(new thelp(this));
	    this.getCommand("treload").setExecutor(new treload(this));
	    this.getCommand("trank").setExecutor(new trank(this));
	    this.getCommand("tadd").setExecutor(new trankadd(this));
		this.getCommand("tremove").setExecutor(new trankremove(this));
	    
    	//metrics
    	new Metrics(this);
    	//enableConfig
        config.addDefault("Format.tag", "&8[&dTimed Ranks&8]");
        config.addDefault("Format.wore-off" , "&7rank has wore off.");
        config.addDefault("Format.remove" , "&7rank has been removed!");
        config.addDefault("Format.norank" , "&cisn't assigned a rank!");
        config.addDefault("Format.perm" , "&cNo Permission.");
        config.addDefault("Format.alreadyrank" , "&cis already assigned a rank!");
        config.addDefault("Format.empty" , "&cSeems kind of empty in here...");
        config.addDefault("Format.list" , "&aPlayers with timed ranks:");
        config.addDefault("Format.help" , "&aType '/thelp' to view TimedRanks commands.");
		// %user% and %rank% are placeholders. The timer below replaces them in Commands.remove
		// with the player key and the rank from the entry.
		config.addDefault("Commands.add" , "pex user %user% group add %rank%");
		config.addDefault("Commands.remove" , "pex user %user% group remove %rank%");
        // Keys missing from the loaded file get the defaults above, existing values are kept, and
        // the save writes the merged result back.
        config.options().copyDefaults(true);
        try{
        	config.save(new File(getDataFolder() + File.separator + "config.yml"));
		}catch (IOException e) {
			Bukkit.getConsoleSender().sendMessage("[TimedRanks]"+ ChatColor.RED + " WARNING: Could not save the config file!");
		}
		//timer: removes ranks whose expiry time has passed
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			@Override
			public void run() {
				if(!(config.getString("Players.") == null || config.getString("Players.").isEmpty())) {
					for(String key : config.getConfigurationSection("Players").getKeys(true)) {
						String entry = config.getString("Players."+key);
						int min; int hour; int day; int month; int year;
						// The current time is passed through the same format as the entry, so both
						// dates have minute precision and seconds are dropped before they are
						// compared.
						Calendar c = Calendar.getInstance();
						min = c.get(Calendar.MINUTE);
						hour = c.get(Calendar.HOUR_OF_DAY);
						day = c.get(Calendar.DATE);
						month = c.get(Calendar.MONTH);
						year = c.get(Calendar.YEAR);
						// This prefix is fixed in code; Format.tag is not used for it.
						String tag = ChatColor.DARK_GRAY + "[" + ChatColor.LIGHT_PURPLE + "Timed Ranks" + ChatColor.DARK_GRAY + "] ";
						SimpleDateFormat sdf = new SimpleDateFormat("kk:mm dd-MM-yyyy");
						Date now = null; String[] s = entry.split("\\s+");
						try {
						    // MM counts months from one, so Calendar's zero-based month gets one
						    // added, as for the entry below.
						    now = sdf.parse(hour+":"+min+" "+day+"-"+(month + 1)+"-"+year);
						} catch (ParseException ignored) {}
						Date expiry = null;
						try {
						    // Entry layout: "rank hour min day month year", with the month
						    // zero-based; one is added for MM, as tadd and tremove do.
						    expiry = sdf.parse(s[1]+":"+s[2]+" "+s[3]+"-"+(Integer.parseInt(s[4]) + 1)+"-"+s[5]);
						} catch (ParseException ignored) {}
						// The comparison is strict, so an entry expires on the first run after its
						// stored minute has passed. The task repeats every 600 ticks, about 30
						// seconds at 20 ticks per second, so removal can lag behind expiry by that
						// much.
						if (now.after(expiry)) {
							String command = config.getString("Commands.remove");
							// For example, with the default template, key player1 and rank vip,
							// the dispatched command is "pex user player1 group remove vip".
							command = command.replaceAll("%user%",key);
							command = command.replaceAll("%rank%", s[0]);
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
							// Setting the value to null deletes the key, so later runs don't
							// process this player again.
							config.set("Players." + key, null);
							try {
								config.save(new File(getDataFolder() + File.separator + "config.yml"));
							} catch (IOException e) {
								Bukkit.getConsoleSender().sendMessage("[TimedRanks]" + ChatColor.RED + " WARNING: Could not save the config file!");
							}
							try{
								// getPlayer gives null for an offline player, and the exception
								// that follows is caught, so offline players get no notice.
								Player player = Bukkit.getServer().getPlayer(key);
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', tag + ChatColor.GRAY + key + "'s " + ChatColor.GREEN + s[0] + " " + config.getString("Format.wore-off")));
							}catch (Exception ignored) {}
						}
					}
				}
			}
		}, 0L, 10*60L);//period of 600 ticks
    }
    //onDisable
    public void onDisable(){
    	// Nothing is saved here, because the timer and the add and remove handlers save each
    	// change as they make it.
    	Bukkit.getLogger().info("ExampleDev's Timed Ranks has been Disabled!");
    }
}
