// Stand-in for the game client: walking, which puts the player at the destination, and running.
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class Movement {
	public static int getRunEnergy() {
		return Static.getClient().runEnergy;
	}

	public static boolean isRunEnabled() {
		return Static.getClient().runEnabled;
	}

	public static void toggleRun() {
		Static.getClient().runEnabled = !Static.getClient().runEnabled;
		Static.getClient().record("toggle run");
	}

	public static boolean shouldWalk() {
		return !Players.getLocal().isMoving();
	}

	public static void setDestination(WorldPoint destination) {
		Players.getLocal().location = destination;
		Static.getClient().record("walk " + destination);
	}

	public static void walkTo(WorldPoint destination) {
		setDestination(destination);
	}

	public static void walkTo(WorldPoint destination, boolean useTransports) {
		setDestination(destination);
	}

	public static void walkTo(WorldArea area) {
		setDestination(area.getCenter());
	}
}
