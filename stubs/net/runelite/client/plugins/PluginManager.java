// Stand-in for the game client: starts a plugin in a child injector and puts it on the EventBus;
// stopping takes it off and shuts it down, as a user's stop does.
package net.runelite.client.plugins;

import com.google.inject.Injector;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.client.eventbus.EventBus;

@Singleton
public class PluginManager {
	private final Injector injector;
	private final EventBus eventBus;

	@Inject
	public PluginManager(Injector injector, EventBus eventBus) {
		this.injector = injector;
		this.eventBus = eventBus;
	}

	public <T extends Plugin> T startPlugin(Class<T> type) throws ReflectiveOperationException {
		T plugin = type.getDeclaredConstructor().newInstance();
		injector.createChildInjector(binder -> {
			binder.bind(type).toInstance(plugin);
			binder.install(plugin);
		});
		plugin.startUp();
		eventBus.register(plugin);
		return plugin;
	}

	public void stopPlugin(Plugin plugin) {
		eventBus.unregister(plugin);
		plugin.shutDown();
	}
}
