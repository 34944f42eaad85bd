/*
 * Base class for the plugin tests. Before each test it builds a new stub client, sets it as
 * Static's client, places the player at START and creates a new Guice injector with its EventBus
 * and PluginManager. After each test it stops the plugin if one was started. Tests set up config,
 * trees and items with the helpers, call start(), and then step the game with tick().
 */
package gg.normetro.woodcutting;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginManager;
import net.unethicalite.client.Static;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

// A small world in the plugin's default area, and the client's part: start, config, ticks
abstract class WoodcutterWorld {
	static final WorldPoint START = new WorldPoint(3705, 3835, 0);

	Client client;
	Injector injector;
	EventBus eventBus;
	PluginManager pluginManager;
	SquireWoodcutterPlugin plugin;

	@BeforeEach
	void layOutWorld() {
		client = new Client();
		// Static holds a single global client, so it is reset for every test; otherwise stub
		// clicks would record into an earlier test's client.
		Static.setClient(client);
		client.localPlayer = new Player(START);
		injector = Guice.createInjector();
		eventBus = injector.getInstance(EventBus.class);
		pluginManager = injector.getInstance(PluginManager.class);
	}

	@AfterEach
	void stopPlugin() {
		// plugin stays null when a test never called start() or cleared the field after stopping
		// the plugin itself.
		if (plugin != null) {
			pluginManager.stopPlugin(plugin);
		}
	}

	void set(String key, Object value) {
		// The tests call this before start(), under the same group name as the config interface.
		injector.getInstance(ConfigManager.class).setConfiguration("woodcutter", key, value);
	}

	void start() throws ReflectiveOperationException {
		plugin = pluginManager.startPlugin(SquireWoodcutterPlugin.class);
	}

	void tree(String name, int x, int y, int plane) {
		// Every tree gets id 1 and a "Chop down" action, whatever its name.
		client.objects.add(new TileObject(1, name, new WorldPoint(x, y, plane), "Chop down"));
	}

	void give(int count, int id, String name) {
		for (int i = 0; i < count; i++) {
			client.inventory.add(new Item(id, name));
		}
	}

	// Posts one game tick and returns what the plugin did in it
	List<String> tick() {
		// Clearing first and returning a copy means the result holds only this tick's actions, and
		// later clears cannot change it.
		client.done.clear();
		eventBus.post(new GameTick());
		return new ArrayList<>(client.done);
	}
}
