/*
 * The woodcutter's user settings, stored under the config group "woodcutter". By default the tree
 * is teak and every other option is off. The tests set these options through ConfigManager using
 * these same group and key names.
 */
package gg.normetro.woodcutting;

import app.woodcutting.tasks.TreeType;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("woodcutter")
public interface SquireWoodcutterConfig extends Config {
	/**
	 * The tree type also supplies the log item id and the names that the tests expect in recorded
	 * clicks, for example "interact Mahogany tree".
	 */
	@ConfigItem(keyName = "tree", name = "Tree", description = "The tree to chop")
	default TreeType tree() {
		return TreeType.TEAK;
	}

	@ConfigItem(keyName = "bank", name = "Bank", description = "Bank the logs instead of dropping them")
	default boolean bank() {
		return false;
	}

	@ConfigItem(keyName = "cutLogs", name = "Fletch logs", description = "Fletch the logs with a knife")
	default boolean cutLogs() {
		return false;
	}

	/**
	 * The tests turn this on to get clicks every other tick while the tick animation runs, plus a
	 * run toggle while moving.
	 */
	@ConfigItem(keyName = "fastTickChop", name = "Fast tick chop", description = "Chop every tick while the tick animation runs")
	default boolean fastTickChop() {
		return false;
	}

	/**
	 * In the tests, a tick without the herb, tar or knife supplies records no action and sets the
	 * banking flag.
	 */
	@ConfigItem(keyName = "tickChop", name = "Tick chop", description = "Chop with herbs and tar or a knife on logs")
	default boolean tickChop() {
		return false;
	}

	@ConfigItem(keyName = "pickUpNest", name = "Pick up nests", description = "Pick up bird nests that fall")
	default boolean pickUpNest() {
		return false;
	}
}
