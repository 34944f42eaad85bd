/*
 * Tests the plugin's lifecycle and bookkeeping: config and overlay at start, force stop, idle
 * ticks, chat message counting, the info box size and taking the area after login.
 */
package gg.normetro.woodcutting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.woodcutting.tasks.TreeType;

import gg.normetro.woodcutting.overlay.WCGInfoBox;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.events.ExperienceGained;

import org.junit.jupiter.api.Test;

class PluginTest extends WoodcutterWorld {

	@Test
	void startsWithConfigInfoBoxAndPlayersArea() throws Exception {
		set("tree", TreeType.MAHOGANY);
		start();

		assertEquals(TreeType.MAHOGANY, plugin.getConfig().tree());
		List<?> overlays = injector.getInstance(OverlayManager.class).getOverlays();
		assertEquals(1, overlays.size());
		assertTrue(overlays.get(0) instanceof WCGInfoBox);
		assertNotNull(plugin.getStarted());
		// The stub player's area is one tile at START, so its center is START.
		assertEquals(START, plugin.getArea().getCenter());
	}

	@Test
	void forceStopRemovesInfoBoxResetsCountersAndEndsTheLoop() throws Exception {
		tree("Teak tree", 3707, 3835, 0);
		start();
		eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "You get some teak logs."));

		// After forceStop the overlay is gone, the message counter is back to 0, and ticks no
		// longer reach the tasks.
		plugin.forceStop();

		assertTrue(injector.getInstance(OverlayManager.class).getOverlays().isEmpty());
		assertEquals(0, SquireWoodcutterPlugin.cutMessages);
		assertEquals(List.of(), tick());
		// Clearing the field keeps the AfterEach from stopping the plugin a second time.
		plugin = null;
	}

	@Test
	void idleTicksCountUntilWoodcuttingExperience() throws Exception {
		start();
		tick();
		tick();
		tick();
		// Each tick without woodcutting experience adds one, so three ticks give 3.
		assertEquals(3, plugin.getIdleTicks());

		eventBus.post(new ExperienceGained(Skill.FLETCHING));
		// Fletching experience leaves the count alone; only woodcutting experience resets it.
		assertEquals(3, plugin.getIdleTicks());
		eventBus.post(new ExperienceGained(Skill.WOODCUTTING));
		assertEquals(0, plugin.getIdleTicks());
	}

	@Test
	void gameAndSpamMessagesAreCounted() throws Exception {
		start();
		eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "You get some teak logs."));
		eventBus.post(new ChatMessage(ChatMessageType.SPAM, "You swing your axe at the tree."));
		eventBus.post(new ChatMessage(ChatMessageType.PUBLICCHAT, "You get some teak logs."));

		// Game and spam messages count and public chat does not, whatever the text. The counter is
		// static, so expecting exactly 2 relies on it being zero when this plugin started.
		assertEquals(2, SquireWoodcutterPlugin.cutMessages);
	}

	@Test
	void infoBoxDrawsFourLines() throws Exception {
		start();
		Graphics2D graphics = new BufferedImage(300, 100, BufferedImage.TYPE_INT_ARGB).createGraphics();

		Dimension size = injector.getInstance(OverlayManager.class).getOverlays().get(0).render(graphics);

		assertTrue(size.width > 0);
		// The expected height is four font line heights plus 8, which is PADDING on the top and on
		// the bottom.
		assertEquals(4 * graphics.getFontMetrics().getHeight() + 8, size.height);
	}

	@Test
	void setupTakesTheAreaOnceThePlayerLogsIn() throws Exception {
		tree("Teak tree", 3707, 3835, 0);
		Player player = client.localPlayer;
		client.localPlayer = null;
		start();
		// With no player at start the area stays null, and setup waits for a player.
		assertNull(plugin.getArea());

		client.localPlayer = player;
		// The first tick with a player only takes the area, and the tree is clicked on the tick
		// after.
		assertEquals(List.of(), tick());
		assertEquals(START, plugin.getArea().getCenter());
		assertEquals(List.of("interact Teak tree"), tick());
	}
}
