// Stand-in for the game client: looks up the objects of the world.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.TileObject;
import net.unethicalite.client.Static;

public class TileObjects {
	public static List<TileObject> getAll(Predicate<TileObject> filter) {
		return Static.getClient().objects.stream().filter(filter).toList();
	}

	public static TileObject getNearest(Predicate<TileObject> filter) {
		return getAll(filter).stream().min(Comparator.comparingInt(object -> object.distanceTo(Players.getLocal())))
				.orElse(null);
	}

	public static TileObject getNearest(String... names) {
		return getNearest(object -> Arrays.asList(names).contains(object.getName()));
	}
}
