// Stand-in for the game client: the bank, which opens when the player stands at one.
package net.unethicalite.api.items;

import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;
import net.unethicalite.client.Static;

public class Bank {
	public enum WithdrawMode {
		ITEM
	}

	public static boolean isOpen() {
		return Static.getClient().bankOpen;
	}

	public static boolean open() {
		if (!BankLocation.getNearest().getArea().contains(Players.getLocal())) {
			return false;
		}
		Static.getClient().bankOpen = true;
		Static.getClient().record("open bank");
		return true;
	}

	public static void close() {
		Static.getClient().bankOpen = false;
		Static.getClient().record("close bank");
	}

	public static boolean contains(int id) {
		return Static.getClient().bank.stream().anyMatch(Inventory.withId(id));
	}

	public static void withdraw(int id, int amount, WithdrawMode mode) {
		Client client = Static.getClient();
		List<Item> items = client.bank.stream().filter(Inventory.withId(id)).limit(amount).toList();
		client.bank.removeAll(items);
		client.inventory.addAll(items);
		items.forEach(item -> client.record("withdraw " + item));
	}

	public static void depositAllExcept(int... ids) {
		Client client = Static.getClient();
		List<Item> items = client.inventory.stream().filter(Inventory.withId(ids).negate()).toList();
		client.inventory.removeAll(items);
		client.bank.addAll(items);
		items.forEach(item -> client.record("deposit " + item));
	}
}
