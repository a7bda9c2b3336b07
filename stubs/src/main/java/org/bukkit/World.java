// Stand-in for a Bukkit world, not the real one: a name and whether it storms; each change of weather is printed.
package org.bukkit;

public class World {
	private final String name;
	private boolean storm;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasStorm() {
		return storm;
	}

	public void setStorm(boolean storm) {
		if (this.storm != storm) {
			System.out.println("[Server] " + (storm ? "Rain starts" : "Rain stops") + " in " + name);
		}
		this.storm = storm;
	}
}
