/*
 * Runs the banking step of a woodcutting plugin. It acts only when banking is enabled and log
 * cutting is off. When the plugin is not in banking mode it just closes a bank left open;
 * otherwise it opens or walks to a bank, tops up an item tied to the carried hatchet, and deposits
 * all but the plugin's tree item ids. The plugin's banking flag is the shared state, and this task
 * clears it once the inventory is empty. run returns true when it took one action this call, and
 * false when it did nothing.
 */
package app.woodcutting.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import lombok.RequiredArgsConstructor;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Bank.WithdrawMode;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;
import net.unethicalite.client.Static;

/**
 * Lombok generates a constructor taking the two final fields and marks it for injection, so the
 * plugin and config come from the injector.
 */
@TaskDesc(
        name = "Banking",
        priority = 100
)
@RequiredArgsConstructor(onConstructor = @__(@Inject))
public class BankingTask extends Task {

    // Encoded strings, decoded once when the class is loaded.
    private static String[] strings;

    /**
     * Holds the banking flag that run reads and clears, supplies the item ids kept on deposit, and
     * is stopped when a needed item cannot be found.
     */
    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;

    @Override
    public boolean run() {
        if (!config.bank() || config.cutLogs()) {
            return false;
        }

        // Outside banking mode the only job is closing a bank left open, and that takes one call.
        if (!plugin.isBanking()) {
            if (Bank.isOpen()) {
                Bank.close();
                return true;
            }

            return false;
        }

        // An empty inventory ends the trip, so the next call takes the branch above instead.
        if (Inventory.isEmpty()) {
            plugin.setBanking(false);
            return true;
        }

        if (!Bank.isOpen()) {
            // Opening and walking happen one action per call, and later calls retry until
            // Bank.isOpen reports true.
            if (Bank.open()) {
                return true;
            }

            // With fastTickChop the target is always the Fossil Island camp bank, whatever bank is
            // nearer.
            final BankLocation nearest = config.fastTickChop() ?
                    BankLocation.FOSSIL_ISLAND_CAMP :
                    BankLocation.getNearest();

            // Off the ground floor, interact with a nearby object instead of walking
            if (config.tree() == TreeType.REDWOOD && Static.getClient().getPlane() != 0) {
                // Off plane 0 the task never walks; it interacts with the nearest object offering
                // the action in strings[10], or logs and returns false if there is none.
                final var bankEntity = TileObjects.getNearest(obj -> obj.hasAction(strings[10]));
                if (bankEntity != null) {
                    bankEntity.interact(strings[0]);
                    return true;
                }

                Log.info(strings[1]);
                return false;
            }

            Movement.walkTo(nearest.getArea().getCenter());
            return true;
        }

        // Top-ups run only while a slot is free, since a withdrawal needs room in the inventory.
        if (Inventory.contains(item -> item.getName().contains(strings[9]))
                && !Inventory.isFull()) {

            Log.info(strings[2]);

            // The first item whose name contains strings[8] decides which item id is topped up
            // below.
            final String hatchetName = Inventory.getFirst(i ->
                            i.getName().contains(strings[8]))
                    .getName();

            // Example: if the name contains strings[3] and item 6332 is missing, one is withdrawn
            // when the bank holds it, and otherwise the plugin is stopped; either way the call
            // ends after one action.
            if (hatchetName.contains(strings[3])) {
                if (!Inventory.contains(6332)) {
                    if (!Bank.contains(6332)) {
                        Log.info(strings[4]);
                        plugin.forceStop();
                        return true;
                    }
                    Bank.withdraw(6332, 1, WithdrawMode.ITEM);
                    return true;
                }
            }

            // Same rule for strings[5] with item 6333, checked on a later call once the 6332 case
            // needs nothing.
            if (hatchetName.contains(strings[5])) {
                if (!Inventory.contains(6333)) {
                    if (!Bank.contains(6333)) {
                        Log.info(strings[6]);
                        plugin.forceStop();
                        return true;
                    }
                    Bank.withdraw(6333, 1, WithdrawMode.ITEM);
                    return true;
                }
            }
        }

        Log.info(strings[7]);
        // Reached when no top-up is due; the inventory empties, and the empty check above then
        // clears the banking flag.
        Bank.depositAllExcept(plugin.getTreeItemIds());
        return true;
    }

    static {
        loadStrings();
    }

    /**
     * Fills the 11 entries once, using three decoders; an entry is null if its decoder throws.
     */
    private static void loadStrings() {
        strings = new String[11];
        strings[0] = decrypt("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decrypt("", "");
        strings[3] = decrypt("", "");
        strings[4] = decrypt("", "");
        strings[5] = decrypt("", "");
        strings[6] = xorDecode("", "");
        strings[7] = xorDecode("", "");
        strings[8] = decryptDes("", "");
        strings[9] = decrypt("", "");
        strings[10] = decrypt("", "");
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    /**
     * The digest is cut to its first 8 bytes to form the DES key; the input is Base64-decoded
     * before decryption, and any exception is printed and gives null.
     */
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Each character is XORed with the key characters in turn, cycling through them by index; with
     * a 3-character key, the fourth character uses the first key character again.
     */
    private static String xorDecode(String encoded, String key) {
        String str = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = str.toCharArray();
        int length = chars.length;
        int i = 0;
        while (BankingTask.isLessThan(i, length)) {
            char ch = chars[i];
            stringBuilder.append((char)(ch ^ keyChars[keyIndex++ % keyChars.length]));
            i++;
        }
        return String.valueOf(stringBuilder);
    }

    /**
     * Unlike decryptDes, this uses the full digest as the key, and a failure likewise prints the
     * exception and returns null.
     */
    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
