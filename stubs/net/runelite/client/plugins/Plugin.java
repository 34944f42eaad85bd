// Stand-in for the game client: the base of every plugin; installed as a module, so its @Provides
// methods serve its injector.
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Module;

public abstract class Plugin implements Module {
	@Override
	public void configure(Binder binder) {
	}

	protected void startUp() {
	}

	protected void shutDown() {
	}
}
