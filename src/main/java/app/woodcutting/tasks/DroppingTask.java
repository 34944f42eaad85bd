/*
 * Drops items from the inventory when the woodcutter is not banking, fast-tick chopping or cutting
 * logs. The static block builds a four-slot number table and then one decrypted string, which the
 * item filter in run compares with item names. run returns true only after it has dropped
 * something.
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
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Dropping logs", priority = 5, blocking = true)
public class DroppingTask extends Task {
    private static int[] constants;
    private static String[] strings;

    static {
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        constants = new int[4];
        // Slot 0 folds to 0, slot 1 to 1, slot 2 to 8 (the DES key length) and slot 3 to 2 (the
        // cipher mode passed to init); run uses slot 0 for false and slot 1 for true.
        constants[0] = (48 ^ 61 ^ (31 ^ 65)) & (128 + 45 - 151 + 189 ^ 59 + 63 - 17 + 23 ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = 81 ^ 89;
        constants[3] = "  ".length();
    }

    private static void initStrings() {
        // A single entry: constants[1] is 1, and the store goes to index constants[0], which is 0.
        strings = new String[constants[1]];
        strings[constants[0]] = decryptDes("", "");
    }

    // DES decryption with a key taken from the first bytes of the digest
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[2]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Inject
    public DroppingTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    public boolean run() {
        if (this.config.bank() || this.config.fastTickChop() || this.config.cutLogs()) {
            return constants[0] != 0;
        } else {
            // Any object whose name contains the tree name counts, with no distance limit, so a
            // tree anywhere in range of the search keeps the task idle until the inventory is
            // full.
            TileObject nearest = TileObjects.getNearest((object) -> {
                return object.getName().contains(this.config.tree().getName());
            });
            // Matches items whose lowercased name contains the lowercased tree name, or whose name
            // equals strings slot 0 exactly; with tree name "Oak", an item "Oak logs" matches and
            // "Bronze axe" does not.
            Predicate<Item> predicate = (item) -> {
                int result;
                if (!item.getName().toLowerCase().contains(this.config.tree().getName().toLowerCase()) && !item.getName().equals(strings[constants[0]])) {
                    result = constants[0];
                } else {
                    result = constants[1];
                }

                return (result & 1) != 0;
            };
            // Dropping waits for a full inventory unless no such tree is found, and even then
            // nothing happens when no item matches.
            if (!Inventory.isFull() && nearest != null) {
                return constants[0] != 0;
            } else if (Inventory.getFirst(predicate) == null) {
                return constants[0] != 0;
            } else {
                // Every matching item is dropped in this one call.
                Inventory.dropAll(predicate);
                return constants[1] != 0;
            }
        }
    }

    private final SquireWoodcutterConfig config;
    private final SquireWoodcutterPlugin plugin;
}
