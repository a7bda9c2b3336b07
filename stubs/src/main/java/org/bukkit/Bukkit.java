// Stand-in for the Bukkit API's static entry point, not the real one: it hands out the stand-in server created last.
package org.bukkit;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}
}
