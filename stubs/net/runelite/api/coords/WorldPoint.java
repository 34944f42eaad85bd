// Stand-in for the game client: a tile of the world.
package net.runelite.api.coords;

import net.runelite.api.Locatable;

public class WorldPoint implements Locatable {
	private final int x;
	private final int y;
	private final int plane;

	public WorldPoint(int x, int y, int plane) {
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getPlane() {
		return plane;
	}

	@Override
	public WorldPoint getWorldLocation() {
		return this;
	}

	@Override
	public int distanceTo(Locatable other) {
		WorldPoint point = other.getWorldLocation();
		if (point.plane != plane) {
			return Integer.MAX_VALUE;
		}
		return Math.max(Math.abs(point.x - x), Math.abs(point.y - y));
	}

	public boolean isInArea(WorldArea... areas) {
		for (WorldArea area : areas) {
			if (area.contains(this)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof WorldPoint && distanceTo((WorldPoint) other) == 0;
	}

	@Override
	public int hashCode() {
		return (x * 31 + y) * 31 + plane;
	}

	@Override
	public String toString() {
		// Gives "x,y,plane" in this stub, unlike RuneLite's WorldPoint, which prints
		// WorldPoint(x=…, y=…, plane=…).
		return x + "," + y + "," + plane;
	}
}
