// Stand-in for the game client: the player's 28 inventory slots.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Inventory {
	static Predicate<Item> withId(int... ids) {
		return item -> Arrays.stream(ids).anyMatch(id -> id == item.getId());
	}

	public static Item getFirst(Predicate<Item> filter) {
		return Static.getClient().inventory.stream().filter(filter).findFirst().orElse(null);
	}

	public static Item getFirst(int... ids) {
		return getFirst(withId(ids));
	}

	public static boolean contains(Predicate<Item> filter) {
		return getFirst(filter) != null;
	}

	public static boolean contains(int... ids) {
		return getFirst(ids) != null;
	}

	public static boolean isFull() {
		return Static.getClient().inventory.size() >= 28;
	}

	public static boolean isEmpty() {
		return Static.getClient().inventory.isEmpty();
	}

	public static void dropAll(Predicate<Item> filter) {
		List<Item> dropped = Static.getClient().inventory.stream().filter(filter).toList();
		Static.getClient().inventory.removeAll(dropped);
		dropped.forEach(item -> Static.getClient().record("drop " + item));
	}

	public static void dropAll(int... ids) {
		dropAll(withId(ids));
	}
}
