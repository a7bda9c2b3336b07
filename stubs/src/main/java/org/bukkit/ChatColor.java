// Stand-in for the Bukkit API's chat colours, not the real one: the ones the plugin uses, each written as § and its code.
package org.bukkit;

public enum ChatColor {
	GRAY('7'), AQUA('b'), BOLD('l'), DARK_GRAY('8'), RED('c'), GREEN('a');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
