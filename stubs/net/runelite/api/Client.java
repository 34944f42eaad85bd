// Stand-in for the game client and the game behind it: plain world state that the example and tests
// lay out, and a record of what the plugin did in it.
package net.runelite.api;

import java.util.ArrayList;
import java.util.List;

import net.unethicalite.api.widgets.Tab;

public class Client {
	public Player localPlayer;
	public final List<Item> inventory = new ArrayList<>();
	public final List<Item> bank = new ArrayList<>();
	public boolean bankOpen;
	public final List<TileObject> objects = new ArrayList<>();
	public final List<TileItem> groundItems = new ArrayList<>();
	public int runEnergy = 100;
	public boolean runEnabled;
	public Tab openTab = Tab.INVENTORY;
	public boolean productionOpen;
	public final List<String> done = new ArrayList<>();

	public int getPlane() {
		return localPlayer.getWorldLocation().getPlane();
	}

	public void record(String action) {
		done.add(action);
	}
}
