// Stand-in for the game client: static access to the client, which the example or a test sets.
package net.unethicalite.client;

import net.runelite.api.Client;

public class Static {
	private static Client client = new Client();

	public static Client getClient() {
		return client;
	}

	public static void setClient(Client client) {
		Static.client = client;
	}
}
