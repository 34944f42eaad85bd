// Stand-in for the game client: the side panel's open tab.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

public class Tabs {
	public static boolean isOpen(Tab tab) {
		return Static.getClient().openTab == tab;
	}

	public static void open(Tab tab) {
		Static.getClient().openTab = tab;
		Static.getClient().record("open tab " + tab);
	}
}
