// Stand-in for the game client: the banks the walker knows.
package net.unethicalite.api.movement.pathfinder.model;

import java.util.Arrays;
import java.util.Comparator;

import net.runelite.api.coords.WorldArea;
import net.unethicalite.api.entities.Players;

public enum BankLocation {
	FOSSIL_ISLAND_CAMP(new WorldArea(3737, 3802, 4, 4, 0));

	private final WorldArea area;

	BankLocation(WorldArea area) {
		this.area = area;
	}

	public WorldArea getArea() {
		return area;
	}

	public static BankLocation getNearest() {
		return Arrays.stream(values())
				.min(Comparator.comparingInt(bank -> bank.area.getCenter().distanceTo(Players.getLocal())))
				.orElseThrow();
	}
}
