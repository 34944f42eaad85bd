/*
 * Tests the chopping behaviour by laying out trees, items, config and player state in the stub
 * world, starting the plugin and comparing the actions recorded on each tick. They cover plain
 * clicks and the wait that follows, tick-chop supply use, fast chopping and the tree tracker.
 */
package gg.normetro.woodcutting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.woodcutting.tasks.TreeTrackerTask;
import app.woodcutting.tasks.TreeType;

import java.util.List;

import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ChoppingTest extends WoodcutterWorld {
	/**
	 * Any value other than -1 makes the stub player count as animating.
	 */
	static final int TICK_ANIMATION = 5249;

	@Test
	void plainChopClicksSleepsAndWalksBack() throws Exception {
		tree("Teak tree", 3707, 3835, 0);
		start();

		// One click is followed by five ticks with no action, and then the tree is clicked again.
		assertEquals(List.of("interact Teak tree"), tick());
		for (int i = 0; i < 5; i++) {
			assertEquals(List.of(), tick());
		}
		assertEquals(List.of("interact Teak tree"), tick());

		// This places the player ten tiles west of START, outside the one-tile area taken at
		// start, so after the wait the plugin walks back to START.
		client.localPlayer.location = new WorldPoint(3695, 3835, 0);
		for (int i = 0; i < 5; i++) {
			tick();
		}
		assertEquals(List.of("walk " + START), tick());
	}

	@ParameterizedTest
	@CsvSource({"TEAK, Teak tree, Mahogany logs", "MAHOGANY, Mahogany tree, Teak logs"})
	void tickChopUsesHerbOnTarAndKnifeOnTheOtherLogs(TreeType tree, String treeName, String knifedLogs) throws Exception {
		set("tree", tree);
		set("tickChop", true);
		tree(treeName, 3707, 3835, 0);
		give(1, 233, "Pestle and mortar");
		give(1, 1939, "Swamp tar");
		give(1, 249, "Guam leaf");
		give(1, 946, "Knife");
		give(1, 6333, "Teak logs");
		give(1, 6332, "Mahogany logs");
		start();

		// Everything happens in one tick and in this order: herb on tar, knife on the other tree's
		// logs, then the tree click. For TEAK the knife goes on the mahogany logs.
		assertEquals(List.of("use Guam leaf on Swamp tar", "use Knife on " + knifedLogs, "interact " + treeName), tick());
	}

	@Test
	void tickChopCleansAGrimyHerbFirst() throws Exception {
		set("tickChop", true);
		tree("Teak tree", 3707, 3835, 0);
		give(1, 6333, "Teak logs");
		give(1, 199, "Grimy guam leaf");
		start();

		// Cleaning the grimy herb takes the whole tick, so the tree is not clicked.
		assertEquals(List.of("interact Grimy guam leaf"), tick());
	}

	@Test
	void redwoodIsChoppedThroughThePlainPathOnlyOffTheGroundFloor() throws Exception {
		set("tree", TreeType.REDWOOD);
		tree("Redwood tree", 3707, 3835, 0);
		start();
		// A redwood on plane 0 gets no action.
		assertEquals(List.of(), tick());

		client.objects.clear();
		tree("Redwood tree", 3707, 3835, 1);
		client.localPlayer.location = new WorldPoint(3705, 3835, 1);
		// The area has to move to plane 1 as well, because the stub area's contains check compares
		// planes.
		plugin.setArea(client.localPlayer.getWorldArea());
		assertEquals(List.of("interact Redwood tree"), tick());
	}

	@Test
	void missingTickSuppliesSetTheBankingFlagAndChoppingWaits() throws Exception {
		set("tickChop", true);
		tree("Teak tree", 3707, 3835, 0);
		start();

		// With tick chop on and none of its supplies, the tick records nothing but sets the
		// banking flag, and the next tick records nothing either.
		assertEquals(List.of(), tick());
		assertTrue(plugin.isBanking());
		assertEquals(List.of(), tick());
	}

	@Test
	void fastChopTurnsRunOnWhileMovingAndClicksEveryOtherTickWhileTheTickAnimationRuns() throws Exception {
		set("fastTickChop", true);
		set("bank", true);
		client.localPlayer.moving = true;
		client.localPlayer.animation = TICK_ANIMATION;
		tree("Teak tree", 3707, 3835, 0);
		give(1, 6333, "Teak logs");
		start();

		// While moving with run off, one tick toggles run and clicks the tree; the next tick is
		// quiet; and the third clicks again.
		assertEquals(List.of("toggle run", "interact Teak tree"), tick());
		assertEquals(List.of(), tick());
		assertEquals(List.of("interact Teak tree"), tick());
	}

	@Test
	void moveToNextTreeRunsBackToTheAreaAndClicksAFarTree() throws Exception {
		set("fastTickChop", true);
		set("bank", true);
		tree("Teak tree", 3715, 3835, 0);
		give(1, 6333, "Teak logs");
		// The walk does not move the stub player, who stays at 3690 while the tree is clicked on
		// the third tick.
		client.localPlayer.location = new WorldPoint(3690, 3835, 0);
		start();

		assertEquals(List.of("toggle run"), tick());
		assertEquals(List.of("walk 3709,3835,0"), tick());
		assertEquals(List.of("interact Teak tree"), tick());
	}

	@Test
	void trackerHasNoTreeToWalkBackToWhenNoneIsInSight() throws Exception {
		set("fastTickChop", true);
		// With run already on there is no toggle, and with no tree in sight the tick records
		// nothing.
		client.runEnabled = true;
		give(1, 6333, "Teak logs");
		start();

		assertEquals(List.of(), tick());
		assertNull(TreeTrackerTask.getFirstTrackedTree());
	}

	@Test
	void tickAnimationResetsIdleTicks() throws Exception {
		client.localPlayer.animation = TICK_ANIMATION;
		start();
		tick();
		tick();

		assertEquals(0, plugin.getIdleTicks());
		// A tick animation alone resets the idle count and does not set the banking flag.
		assertFalse(plugin.isBanking());
	}
}
