// Stand-in for the game client: the player, placed and animated by the example or a test.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class Player implements Locatable {
	public WorldPoint location;
	public int animation = -1;
	public boolean moving;

	public Player(WorldPoint location) {
		this.location = location;
	}

	@Override
	public WorldPoint getWorldLocation() {
		return location;
	}

	public WorldArea getWorldArea() {
		return new WorldArea(location, 1, 1);
	}

	public int getAnimation() {
		return animation;
	}

	public boolean isAnimating() {
		return animation != -1;
	}

	public boolean isMoving() {
		return moving;
	}
}
