/*
 * Runs an automated woodcutting routine as a task-based plugin: tasks() hands the base class an
 * ordered list of task classes, and public getters and checks expose state and inventory tests.
 * Event handlers keep shared counters: game ticks raise idleTicks, woodcutting experience zeroes
 * it, and matching game or spam chat messages increment two static counters that onStop clears.
 * onStart registers the info box overlay, records the start time and captures the local player's
 * area. Item ids, area bounds and table indices come from the constants array, and match text
 * comes from stringTable; the static initializer fills both before any instance exists.
 */
package gg.normetro.woodcutting;

import app.woodcutting.tasks.BankingTask;
import app.woodcutting.tasks.ChoppingTask;
import app.woodcutting.tasks.CheckState;
import app.woodcutting.tasks.DroppingTask;
import app.woodcutting.tasks.FastChopTask;
import app.woodcutting.tasks.FletchLogs;
import app.woodcutting.tasks.MoveToNextTreeTask;
import app.woodcutting.tasks.PickUpNest;
import app.woodcutting.tasks.ResetTask;
import app.woodcutting.tasks.SetupTask;
import app.woodcutting.tasks.TreeTrackerTask;
import app.woodcutting.tasks.TreeType;

import com.google.inject.Provides;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.woodcutting.overlay.WCGInfoBox;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.events.ExperienceGained;
import net.unethicalite.api.items.Inventory;

import org.pf4j.Extension;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Extension
@PluginDescriptor(
		name = "Squire Woodcutter",
		enabledByDefault = false
)
public class SquireWoodcutterPlugin extends SquirePlugin {
	@Inject
	private OverlayManager overlayManager;

	/**
	 * Working area, taken from the local player's world area in onStart (only when the player is
	 * non-null) or replaced through setArea.
	 */
	private WorldArea area;
	private Instant startTime;

	/**
	 * Ticks since the last woodcutting experience drop. It rises by one each game tick and is
	 * reset to zero by onExperienceGained.
	 */
	private int idleTicks;

	@Inject
	private SquireWoodcutterConfig config;

	@Provides
	SquireWoodcutterConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(SquireWoodcutterConfig.class);
	}

	@Inject
	private WCGInfoBox infoBox;

	private static final Logger log = LoggerFactory.getLogger(SquireWoodcutterPlugin.class);

	private boolean banking;

	/**
	 * Static, so the counts are shared by every instance and outlive a single start; onStop sets
	 * both back to zero.
	 */
	public static int chopMessages;
	public static int cutMessages;

	/**
	 * The instance fields near the end of the class read this array, which works because static
	 * initialization finishes before any constructor runs.
	 */
	private static int[] constants;
	private static String[] stringTable;

	@Override
	protected void onStart() {
		overlayManager.add(this.infoBox);
		this.startTime = Instant.now();
		log.info(stringTable[0]);
		if (isNonNull(Players.getLocal())) {
			this.setArea(Players.getLocal().getWorldArea());
		}
	}

	@Override
	protected void onStop() {
		overlayManager.remove(this.infoBox);
		// constants[4] is 0.
		chopMessages = constants[4];
		cutMessages = constants[4];
		log.info(stringTable[1]);
	}

	@Override
	protected Class<?>[] tasks() {
		return new Class[]{
				SetupTask.class,
				CheckState.class,
				MoveToNextTreeTask.class,
				ResetTask.class,
				FastChopTask.class,
				TreeTrackerTask.class,
				ChoppingTask.class,
				BankingTask.class,
				PickUpNest.class,
				FletchLogs.class,
				DroppingTask.class
		};
	}

	@Subscribe
	public void onExperienceGained(ExperienceGained experienceGained) {
		// Reference comparison, which is enough here because Skill values are enum constants.
		if (isSame(experienceGained.getSkill(), Skill.WOODCUTTING))
			this.idleTicks = constants[4];
	}

	@Subscribe
	public void onGameTick(GameTick gameTick) {
		// constants[7] is 1, so this adds exactly one per tick.
		this.idleTicks = (this.idleTicks + constants[7]);
	}

	@Subscribe
	public void onChatMessage(ChatMessage chatMessage) {
		// Only GAMEMESSAGE and SPAM messages get past this check.
		if ((isNotSame(chatMessage.getType(), ChatMessageType.GAMEMESSAGE)) && (isNotSame(chatMessage
				.getType(), ChatMessageType.SPAM))) {
			return;
		}

		// The two checks are independent, so a message containing both table strings (indices 2
		// and 3) increments both counters.
		if (chatMessage.getMessage().contains(stringTable[constants[9]])) {
			cutMessages += constants[7];
		}

		if (chatMessage.getMessage().contains(stringTable[constants[11]])) {
			chopMessages += constants[7];
		}
	}

	public Instant getStarted() {
		return this.startTime;
	}

	public int getIdleTicks() {
		return this.idleTicks;
	}

	public SquireWoodcutterConfig getConfig() {
		return this.config;
	}

	public WorldArea getDefaultArea() {
		return this.defaultArea;
	}

	public boolean isBanking() {
		return this.banking;
	}

	public void setBanking(boolean banking) {
		this.banking = banking;
	}

	public void setIdleTicks(int idleTicks) {
		this.idleTicks = idleTicks;
	}

	public boolean canAutoChop() {
		return (this.hasTeakToolsCheck()) || (this.hasSupplies());
	}

	private boolean hasTeakToolsCheck() {
		TreeType treeType = this.config.tree();
		// With the item constants[18] present and the tree set to TEAK, it requires item
		// constants[20]. In every other case, including MAHOGANY or a missing constants[18] item,
		// it requires constants[19].
		return (Inventory.contains(new int[]{constants[18]}) && (isSame(treeType, TreeType.TEAK))) ? Inventory.contains(new int[]{constants[20]}) : Inventory.contains(new int[]{constants[19]});
	}

	public WorldArea getArea() {
		return this.area;
	}

	public boolean hasNearbyLogs() {
		// The item name is lower-cased before the substring test against stringTable[6], so only
		// lower-case table text can match.
		return isNonNull(TileItems.getNearest(item -> item.getName().toLowerCase().contains(stringTable[constants[24]])));
	}

	public int getChopDistance() {
		return this.chopDistance;
	}

	public List<Integer> getGrimyHerbIds() {
		return this.grimyHerbIds;
	}

	public int[] getHerbIds() {
		return this.herbIds;
	}

	public void useToolsOnLogs() {
		// Uses the first herb found from herbIds on the first item with id constants[22].
		if (Inventory.contains(this.herbIds)) {
			Item herb = Inventory.getFirst(this.herbIds);
			herb.useOn(Inventory.getFirst(new int[]{constants[22]}));
		}

		// MAHOGANY picks constants[19] and every other tree picks constants[20], the same pairing
		// that hasTeakToolsCheck checks for TEAK.
		int id = this.config.tree().equals(TreeType.MAHOGANY) ? constants[19] : constants[20];

		if (Inventory.contains(new int[]{constants[18]})) {
			Item tool = Inventory.getFirst(new int[]{constants[18]});
			tool.useOn(Inventory.getFirst(new int[]{id}));
		}
	}

	/**
	 * TEAK drops constants[19], leaving seven ids, and MAHOGANY drops constants[20]. Other trees
	 * get the candidateIds array itself, not a filtered copy.
	 */
	public int[] getTreeItemIds() {
		int[] treeIds = this.candidateIds;

		if (isSame(this.config.tree(), TreeType.TEAK)) {
			return Arrays.stream(treeIds).filter(id ->
					isNotEqual(id, constants[19])).toArray();
		} else if (isSame(this.config.tree(), TreeType.MAHOGANY)) {
			return Arrays.stream(treeIds).filter(id ->
					isNotEqual(id, constants[20])).toArray();
		}

		return treeIds;
	}


	/**
	 * All five conditions must hold. The inventory scans run first, and evaluation stops at the
	 * first false one.
	 */
	public boolean canStartChop() {
		return !Inventory.contains(new int[]{this.config.tree().getItemId()})
				&& !Inventory.contains(item -> {
					return item.getName().toLowerCase().contains(stringTable[constants[23]]);
				})
				&& !Inventory.contains(item -> {
					return item.getName().toLowerCase().contains(stringTable[constants[5]]);
				})
				&& isFastChopEnabled()
				&& canAutoChop();
	}

	public boolean isFastChopEnabled() {
		return this.config.fastTickChop()
				|| this.config.tickChop();
	}

	public boolean isAnimating() {
		// Expanding the negation gives: the animation equals constants[29] or equals
		// constants[30].
		return !((isNotEqual(Players.getLocal().getAnimation(), constants[29]))
				&& (!isEqual(Players.getLocal().getAnimation(), constants[30])));
	}

	public void setArea(WorldArea area) {
		this.area = area;
	}

	/**
	 * Requires items constants[21] and constants[22], plus at least one of three entries from
	 * herbIds (constants[6], [8] or [12]).
	 */
	private boolean hasSupplies() {
		return Inventory.contains(new int[]{constants[21]}) &&
				Inventory.contains(new int[]{constants[22]}) &&
				(Inventory.contains(new int[]{constants[6]}) ||
				Inventory.contains(new int[]{constants[8]}) ||
				Inventory.contains(new int[]{constants[12]}));
	}

	/**
	 * WorldArea(x, y, width, height, plane): origin 3698,3829, 23 wide, 13 high, plane 0.
	 */
	private final WorldArea defaultArea = new WorldArea(constants[0], constants[1], constants[2], constants[3], constants[4]);
	private final List<Integer> grimyHerbIds = List.of(constants[13], constants[14], constants[15], constants[16]);
	private final int[] herbIds = new int[]{constants[6], constants[8], constants[10], constants[12]};
	/**
	 * Eight ids. getTreeItemIds filters out one of them depending on the configured tree.
	 */
	private final int[] candidateIds = new int[]{constants[18], constants[19], constants[20], constants[21], constants[22], constants[6], constants[8], constants[12]};
	/**
	 * constants[5], which is 4.
	 */
	private final int chopDistance = constants[5];

	static {
		// The order is required: initStringTable reads constants for its array size, its indices
		// and the cipher mode.
		initConstants();
		initStringTable();
	}

	// Numeric lookup table used throughout the plugin (ids, area bounds, indices)
	private static void initConstants() {
		// 31 slots, indexed 0 to 30, each assigned exactly once below.
		constants = new int[31];
		constants[0] = 3698;
		constants[1] = 3829;
		constants[2] = 23;
		constants[3] = 13;
		constants[4] = 0;
		constants[5] = 4;
		constants[6] = 249;
		constants[7] = 1;
		constants[8] = 251;
		constants[9] = 2;
		constants[10] = 253;
		constants[11] = 3;
		constants[12] = 255;
		constants[13] = 199;
		constants[14] = 201;
		constants[15] = 203;
		constants[16] = 205;
		constants[17] = 8;
		constants[18] = 946;
		constants[19] = 6333;
		constants[20] = 6332;
		constants[21] = 233;
		constants[22] = 1939;
		constants[23] = 5;
		// 11 ^ 13 is binary 1011 ^ 1101 = 0110, which is 6.
		constants[24] = 11 ^ 13;
		constants[25] = 7;
		constants[26] = 11;
		constants[27] = 9;
		constants[28] = 10;
		constants[29] = 5249;
		constants[30] = 1248;
	}

	private static void initStringTable() {
		// constants[25] is 7, and the indices used below (0, 1, 2, 3, 4, 5, 6) fill every slot.
		stringTable = new String[constants[25]];
		stringTable[constants[4]] = decryptDesEmptyKey("", "");
		stringTable[constants[7]] = decryptDes("", "");
		stringTable[constants[9]] = decodeXor("", "");
		stringTable[constants[11]] = decryptDes("", "");
		stringTable[constants[5]] = decryptDesEmptyKey("", "");
		stringTable[constants[23]] = decryptDesEmptyKey("", "");
		stringTable[constants[24]] = decryptDes("", "");
	}

	private static String decryptDesEmptyKey(String encryptedString, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			// constants[9] is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(constants[9], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// On any failure it prints the stack trace and returns null, so the table entry ends
			// up null.
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptDes(String encryptedString, String key) {
		try {
			// The digest is truncated to constants[17] = 8 bytes, the key length DES expects.
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[17]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[9], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// Base64-decodes the input and XORs each character with the repeating key
	private static String decodeXor(String encoded, String key) {
		char[] keyArr = key.toCharArray();
		int curr = constants[4];
		// The Base64 output is decoded as UTF-8 text first, so the XOR works on chars rather than
		// on raw bytes.
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decodedStr = new StringBuilder();
		for (char c : encoded.toCharArray())
			decodedStr.append((char) (c ^ keyArr[curr++ % keyArr.length]));
		return String.valueOf(decodedStr);
	}

	private static boolean isNotEqual(int i1, int i2) {
		return i1 != i2;
	}

	/**
	 * Identity comparison (==), not equals().
	 */
	private static boolean isSame(Object x, Object y) {
		return x == y;
	}

	private static boolean isNotSame(Object x, Object y) {
		return x != y;
	}

	private static boolean isNonNull(Object x) {
		return x != null;
	}

	private static boolean isEqual(int i1, int i2) {
		return i1 == i2;
	}
}
