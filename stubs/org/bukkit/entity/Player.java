// Stand-in for the Bukkit API's Player: an online player, whose messages are printed as "[NAME] message".
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	public Player(String name, Set<String> permissions) {
		super(name, permissions);
	}

	@Override
	public void sendMessage(String message) {
		super.sendMessage("[" + getName() + "] " + message);
	}
}
