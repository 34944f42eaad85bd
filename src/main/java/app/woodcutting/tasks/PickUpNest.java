/*
 * Picks up a nearby ground item whose name contains a decrypted substring, using a decrypted
 * interaction action. run returns false when the option is off, when the plugin reports animating,
 * when the inventory is full, or when no match lies within range. It returns true while walking to
 * the item or right after clicking it. The static block fills ints first, because both decrypt
 * helpers and the array size read it.
 */
package app.woodcutting.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Picking up nest", priority = 500, blocking = true)
public class PickUpNest extends Task {

    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;

    private static String[] strings;

    private static int[] ints;

    static {
        initInts();
        initStrings();
    }

    @Inject
    public PickUpNest(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (!config.pickUpNest()) {
            return ints[0] != 0;
        }

        if (plugin.isAnimating()) {
            return ints[0] != 0;
        }

        if (Inventory.isFull()) {
            return ints[0] != 0;
        }

        // The nearest ground item is chosen whose lowercased name contains strings[1].
        TileItem nest = TileItems.getNearest(item -> item.getName().toLowerCase().contains(strings[ints[2]]));
        if (nest == null) {
            return ints[0] != 0;
        }

        // The distance limit is ints[1] = 0xa7 ^ 0xa1 = 6, so items 6 or more tiles away are
        // ignored.
        if (Players.getLocal().distanceTo(nest) >= ints[1]) {
            return ints[0] != 0;
        }

        // While the player is still moving, run returns true without clicking again, so a single
        // interaction is not repeated on the way.
        if (Players.getLocal().isMoving()) {
            return ints[2] != 0;
        }

        // The item is interacted with using the action text in strings[0].
        nest.interact(strings[ints[0]]);

        return ints[2] != 0;
    }

    // Table of constants used in place of literals
    private static void initInts() {
        ints = new int[5];
        // This is 0x0a & ~0x0a, which is 0; the other entries are 6, 1, 2 and 8.
        ints[0] = (0x53 ^ 0x59) & ~(0x54 ^ 0x5e);
        ints[1] = 0xa7 ^ 0xa1;
        ints[2] = " ".length();
        ints[3] = "  ".length();
        ints[4] = 0xcf ^ 0xc7;
    }

    private static void initStrings() {
        // The array holds ints[3] = 2 entries, indexed 0 for the action and 1 for the name match.
        strings = new String[ints[3]];
        strings[ints[0]] = decryptDefault("", "");
        strings[ints[2]] = decryptDes("", "");
    }

    /**
     * Uses the password digest as the key and decrypts in mode ints[3] = 2 (Cipher.DECRYPT_MODE).
     * Any exception prints its trace and yields null.
     */
    private static String decryptDefault(String encrypted, String password) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * The digest is cut to ints[4] = 8 bytes because DES takes an 8-byte key, and decryption then
     * runs in mode 2.
     */
    private static String decryptDes(String encrypted, String password) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), ints[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

}
