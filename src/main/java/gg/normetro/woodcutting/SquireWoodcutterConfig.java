package gg.normetro.woodcutting;

import app.woodcutting.tasks.TreeType;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("woodcutter")
public interface SquireWoodcutterConfig extends Config {
	@ConfigItem(keyName = "tree", name = "Tree", description = "The tree to chop", position = 0)
	default TreeType tree() {
		return TreeType.TEAK;
	}

	@ConfigItem(keyName = "bank", name = "Bank", description = "Bank the logs instead of dropping them", position = 1)
	default boolean bank() {
		return false;
	}

	@ConfigItem(keyName = "cutLogs", name = "Fletch logs", description = "Fletch the logs with a knife", position = 2)
	default boolean cutLogs() {
		return false;
	}

	@ConfigItem(keyName = "fastTickChop", name = "Fast tick chop", description = "Chop every tick while the tick animation runs", position = 3)
	default boolean fastTickChop() {
		return false;
	}

	@ConfigItem(keyName = "tickChop", name = "Tick chop", description = "Chop with herbs and tar or a knife on logs", position = 4)
	default boolean tickChop() {
		return false;
	}

	@ConfigItem(keyName = "pickUpNest", name = "Pick up nests", description = "Pick up bird nests that fall", position = 5)
	default boolean pickUpNest() {
		return false;
	}
}
