// Stand-in for a Bukkit server (a whole host program, not served here): it loads the plug-in from plugin.yml, runs its repeating tasks 20 ticks a second and reads the console lines that the README
// lists, all on one thread.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	final CommandSender console = new CommandSender("CONSOLE", null);
	private final File folder;
	private final PrintStream out;
	private final Map<String, Player> players = new HashMap<>(); // by lower-case name
	private final Map<String, PluginCommand> commands = new HashMap<>(); // by name and alias
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private JavaPlugin plugin;

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.server = this;
	}

	/** Loads the plug-in that plugin.yml names, registers its commands and enables it. */
	public void load() throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
		for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
			PluginCommand command = new PluginCommand(entry.getKey());
			commands.put(entry.getKey(), command);
			for (Object alias : (List<?>) entry.getValue().getOrDefault("aliases", Collections.emptyList())) {
				commands.put(alias.toString(), command);
			}
		}
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public File getWorldContainer() {
		return folder;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	/** An online player, whatever the case of the name; null when offline. */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public void print(String message) {
		out.println(message);
	}

	/** Runs a registered command by name or alias, passing the label as typed. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + line);
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** Handles a console line; false once the server stops. */
	public boolean line(String line) {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
		case "join":
			players.put(words[1].toLowerCase(), new Player(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length))));
			break;
		case "quit":
			players.remove(words[1].toLowerCase());
			break;
		case "as":
			dispatchCommand(getPlayer(words[1]), line.trim().split("\\s+", 3)[2]);
			break;
		case "stop":
			plugin.onDisable();
			return false;
		default:
			dispatchCommand(console, line);
		}
		return true;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException ignored) {
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		server.load();
		for (boolean running = true; running; Thread.sleep(50)) {
			server.getScheduler().tick();
			for (String line; running && (line = lines.poll()) != null;) {
				try {
					running = line.trim().isEmpty() || server.line(line);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
