// Stand-in for the Bukkit API's ChatColor: the colours the plug-in uses.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	GREEN('a'), LIGHT_PURPLE('d'), RED('c'), DARK_GRAY('8'), GRAY('7'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	/** Turns each altColorChar that is followed by a colour or format code into the section sign. */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}
}
