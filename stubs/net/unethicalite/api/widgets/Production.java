// Stand-in for the game client: the make dialog that using a knife on logs opens.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

public class Production {
	public static boolean isOpen() {
		return Static.getClient().productionOpen;
	}

	public static void choosePreviousOption() {
		Static.getClient().productionOpen = false;
		Static.getClient().record("make previous");
	}
}
