// Stand-in for the game client: an object in the world, such as a tree.
package net.runelite.api;

import java.util.Arrays;
import java.util.function.Predicate;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObject implements Locatable {
	private final int id;
	private final String name;
	private final WorldPoint location;
	private final String[] actions;

	public TileObject(int id, String name, WorldPoint location, String... actions) {
		this.id = id;
		this.name = name;
		this.location = location;
		this.actions = actions;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public WorldPoint getWorldLocation() {
		return location;
	}

	public boolean hasAction(String... names) {
		return hasAction(action -> Arrays.asList(names).contains(action));
	}

	public boolean hasAction(Predicate<String> predicate) {
		return Arrays.stream(actions).anyMatch(predicate);
	}

	public void interact(String action) {
		Static.getClient().record("interact " + name);
	}

	public void interact(Predicate<String> predicate) {
		// This stub ignores the predicate and always records the click; the real client interacts
		// only through a matching action.
		interact((String) null);
	}
}
