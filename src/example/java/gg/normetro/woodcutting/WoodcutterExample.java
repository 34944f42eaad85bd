/*
 * Runs the woodcutting plugin by hand against the stub client and prints what it does. The example
 * places the player at 3705,3835 with two teak trees and 20 teak logs, and builds the EventBus and
 * PluginManager from a Guice injector. It then posts 30 game ticks. After each tick it prints the
 * recorded actions and plays the game's side by editing the stub state directly. Finally it
 * renders the first overlay, saves it as a PNG and stops the plugin.
 */
package gg.normetro.woodcutting;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.events.ExperienceGained;
import net.unethicalite.client.Static;

// The host's part: the client starts the plugin in a small world, runs game ticks with the game's
// part between them, draws the info box to target/infobox.png and stops the plugin.
public class WoodcutterExample {
	/**
	 * Any animation other than -1 makes the stub player count as animating, and the game part
	 * below reads this value as "chopping".
	 */
	private static final int CHOP_ANIMATION = 2846;

	public static void main(String[] args) throws Exception {
		Client client = new Client();
		// This must come before the plugin starts, because stub items and objects record their
		// clicks through Static.getClient().
		Static.setClient(client);
		client.localPlayer = new Player(new WorldPoint(3705, 3835, 0));
		client.objects.add(new TileObject(9036, "Teak tree", new WorldPoint(3707, 3836, 0), "Chop down"));
		client.objects.add(new TileObject(9036, "Teak tree", new WorldPoint(3712, 3833, 0), "Chop down"));
		// Starting with 20 logs means eight logs fill the inventory to 28, which ends the chopping
		// below.
		for (int i = 0; i < 20; i++) {
			client.inventory.add(new Item(6333, "Teak logs"));
		}

		Injector injector = Guice.createInjector();
		EventBus eventBus = injector.getInstance(EventBus.class);
		PluginManager pluginManager = injector.getInstance(PluginManager.class);
		SquireWoodcutterPlugin plugin = pluginManager.startPlugin(SquireWoodcutterPlugin.class);

		for (int tick = 1; tick <= 30; tick++) {
			eventBus.post(new GameTick());
			// Counts each distinct action in the order first seen, so one tree click prints as
			// {interact Teak tree=1}, and a tick with no action prints "-".
			System.out.printf("tick %2d: %s%n", tick, client.done.isEmpty() ? "-" : client.done.stream()
					.collect(Collectors.groupingBy(Function.identity(), LinkedHashMap::new, Collectors.counting())));

			// The game's part: a click on a tree starts chopping, which gives a log every other tick
			// until the inventory is full
			if (client.done.contains("interact Teak tree")) {
				client.localPlayer.animation = CHOP_ANIMATION;
			}
			// The list is cleared after it is read and printed, so each printed line shows only
			// the actions of that tick.
			client.done.clear();
			// Logs come only on even ticks while the animation is set; a click on tick 1 gives
			// logs on ticks 2, 4, 6 and so on.
			if (client.localPlayer.animation == CHOP_ANIMATION && tick % 2 == 0) {
				client.inventory.add(new Item(6333, "Teak logs"));
				eventBus.post(new ExperienceGained(Skill.WOODCUTTING));
				eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "You get some teak logs."));
			}
			// At 28 items the animation goes back to -1, so no more logs are added.
			if (client.inventory.size() >= 28) {
				client.localPlayer.animation = -1;
			}
		}

		BufferedImage image = new BufferedImage(200, 80, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		// The first registered overlay is taken to be the info box; render returns the size it
		// drew, which is then used to crop the image.
		Dimension size = injector.getInstance(OverlayManager.class).getOverlays().get(0).render(graphics);
		graphics.dispose();
		File file = new File("target/infobox.png");
		// getSubimage throws if the drawn box is wider than 200 or taller than 80, the size of the
		// image.
		ImageIO.write(image.getSubimage(0, 0, size.width, size.height), "png", file);
		System.out.println("info box drawn to " + file.getPath() + " (idle ticks " + plugin.getIdleTicks() + ")");

		pluginManager.stopPlugin(plugin);
	}
}
