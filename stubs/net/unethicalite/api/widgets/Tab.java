// Stand-in for the game client: the side panel's tabs.
package net.unethicalite.api.widgets;

public enum Tab {
	INVENTORY
}
