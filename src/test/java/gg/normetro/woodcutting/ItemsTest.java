/*
 * Tests how the plugin handles a full or nearly full inventory: banking, dropping logs, opening
 * the inventory tab for fletching, and a bird nest on the ground while full.
 */
package gg.normetro.woodcutting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

class ItemsTest extends WoodcutterWorld {

	@Test
	void fullInventorySetsTheBankingFlagThenWalksToTheBankAndOpensIt() throws Exception {
		set("bank", true);
		tree("Teak tree", 3707, 3835, 0);
		give(28, 6333, "Teak logs");
		start();

		// The first tick only sets the banking flag, the second walks to 3739,3804,0 and the third
		// opens the bank; the stub player never actually moves.
		assertEquals(List.of(), tick());
		assertTrue(plugin.isBanking());
		assertEquals(List.of("walk 3739,3804,0"), tick());
		assertEquals(List.of("open bank"), tick());
	}

	@Test
	void nestWaitsWhileTheInventoryIsFull() throws Exception {
		set("pickUpNest", true);
		tree("Teak tree", 3707, 3835, 0);
		client.groundItems.add(new TileItem("Bird nest", new WorldPoint(3706, 3835, 0)));
		give(28, 6333, "Teak logs");
		start();

		// All 28 logs are dropped in one tick, and the nest on the next tile is not picked up.
		assertEquals(Collections.nCopies(28, "drop Teak logs"), tick());
	}

	@Test
	void fletchingOpensTheInventoryWhenFull() throws Exception {
		set("cutLogs", true);
		give(1, 946, "Knife");
		give(27, 6333, "Teak logs");
		client.openTab = null;
		start();

		// With no tab open, the first action is opening the inventory tab.
		assertEquals(List.of("open tab INVENTORY"), tick());
	}

	@Test
	void dropsOnlyTheTreesLogsAndHoldsTheLoopUntilDone() throws Exception {
		tree("Teak tree", 3707, 3835, 0);
		give(1, 946, "Knife");
		give(1, 6332, "Mahogany logs");
		give(26, 6333, "Teak logs");
		start();

		// Only the chosen tree's logs are dropped, all in one tick, and the knife and mahogany
		// logs stay in order.
		assertEquals(Collections.nCopies(26, "drop Teak logs"), tick());
		assertEquals(List.of("Knife", "Mahogany logs"), client.inventory.stream().map(Item::getName).toList());

		give(26, 6333, "Teak logs");
		// Dropping 26 logs holds that tick, so setup does not restore the cleared area until the
		// next tick, which records no action.
		plugin.setArea(null);
		assertEquals(26, tick().size());
		assertNull(plugin.getArea());
		assertEquals(List.of(), tick());
		assertNotNull(plugin.getArea());
	}
}
