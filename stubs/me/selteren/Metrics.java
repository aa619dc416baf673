// Stand-in for the plug-in's statistics class: its statistics server cannot be reached from here, so it sends nothing.
package me.selteren;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
	public Metrics(JavaPlugin plugin) {
	}
}
