// Stand-in for the game client: the stand-in world has no walls, so every object can be reached.
package net.unethicalite.api.movement;

import net.runelite.api.TileObject;

public class Reachable {
	public static boolean isInteractable(TileObject object) {
		return true;
	}
}
