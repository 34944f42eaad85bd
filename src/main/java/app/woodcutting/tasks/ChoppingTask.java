/*
 * Decides on each call to run whether to chop a tree, and if so which tree and how. The static
 * block fills a numeric table and then a string table whose entries come from the three decrypt
 * helpers, and every later read of constants or strings depends on that order. The constructor
 * builds two four-element id arrays from the numeric table. run then checks a chain of guards from
 * the injected config and plugin, and either interacts with a nearby tree or walks back to the
 * plugin's area. It returns false on every path that neither interacts nor walks.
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
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDesc(name = "Chopping", priority = 25, register = true)
public class ChoppingTask extends Task {
    /**
     * Lookup table of small integers read by index everywhere below; for example slot 1 is 0 and
     * slot 3 is 1, so returning constants[1] != 0 yields false and constants[3] != 0 yields true.
     */
    private static int[] constants;
    /**
     * Seven text entries, filled once by initStrings and used in run as action names and as log
     * messages.
     */
    private static String[] strings;
    private static final Logger log;
    static {
        // initConstants must run first, because initStrings sizes its array and picks its slots
        // from the table, and the DES helper takes its key length from it.
        initConstants();
        initStrings();
        log = LoggerFactory.getLogger(ChoppingTask.class);
    }

    // DES decryption with a key taken from the first bytes of the digest
    private static String decryptDes(String encoded, String key) {
        try {
            // The digest is cut or zero-padded to constants[18], which is 8, the byte length of a
            // DES key; mode constants[5] is 2, the value of Cipher.DECRYPT_MODE.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[18]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure in the digest, key or cipher steps is printed, and the caller's
            // string-table slot becomes null.
            e.printStackTrace();
            return null;
        }
    }

    // Decryption with the full digest as key
    private static String decryptWithDigestKey(String encoded, String key) {
        try {
            // Unlike decryptDes, the whole digest is the key, so the digest length sets the key
            // size the cipher receives.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input and XORs it with the repeated key
    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // Both indices start at constants[1], which is 0, and the key index wraps with modulo so a
        // short key repeats; with key length 3, text positions 0 to 5 use key chars 0,1,2,0,1,2.
        int keyIndex = constants[1];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = constants[1];
        while (i < length) {
            char c = chars[i];
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
            if (((97 ^ 49) & ~(221 ^ 141)) <= -" ".length()) {
                return null;
            }
        }
        return String.valueOf(decoded);
    }

    private static void initConstants() {
        // Each expression folds to a fixed int: slot 0 is 47 ^ 43 = 4, slot 13 is 9, slot 14 is 5,
        // and slot 15 is 15, because + binds tighter than ^ and the expression becomes 189 ^ 178.
        constants = new int[19];
        constants[0] = 47 ^ 43;
        constants[1] = (142 ^ 173 ^ (116 ^ 3)) & (89 ^ 8 ^ (146 ^ 151) ^ -" ".length());
        constants[2] = 104 + 38 - -55 + 52;
        constants[3] = " ".length();
        constants[4] = 72 + 117 - -40 + 11 + (175 + 128 - 162 + 44) - (95 + 182 - 217 + 151) + (70 ^ 99);
        constants[5] = "  ".length();
        constants[6] = (126 ^ 96) + (5 ^ 30) - -(62 ^ 110) + (88 ^ 44);
        constants[7] = "   ".length();
        constants[8] = (152 ^ 190) + (162 + 124 - 273 + 198) - (6 + 129 - 11 + 67) + (166 + 109 - 121 + 43);
        constants[9] = 78 + 106 - 154 + 169;
        constants[10] = 10 + 154 - 103 + 140;
        constants[11] = 28 + 7 - 28 + 196;
        constants[12] = 38 + 32 - 53 + 165 + (231 ^ 130) - (71 ^ 41) + (114 ^ 82);
        constants[13] = 87 ^ 80 ^ (13 ^ 3);
        constants[14] = 223 ^ 172 ^ (235 ^ 157);
        constants[15] = 64 + 43 - -17 + 65 ^ 97 + 135 - 202 + 148;
        constants[16] = 1 ^ 74 ^ (213 ^ 152);
        constants[17] = 107 ^ 108;
        constants[18] = 12 ^ 4;
    }

    private static void initStrings() {
        // constants[17] is 7, and the seven stores below fill slots 0 to 6 once each, since
        // constants 1, 3, 5, 7, 0, 14 and 16 are 0 to 6.
        strings = new String[constants[17]];
        strings[constants[1]] = decryptXor("", "");
        strings[constants[3]] = decryptXor("", "");
        strings[constants[5]] = decryptWithDigestKey("", "");
        strings[constants[7]] = decryptWithDigestKey("", "");
        strings[constants[0]] = decryptXor("", "");
        strings[constants[14]] = decryptDes("", "");
        strings[constants[16]] = decryptDes("", "");
    }

    @Inject
    public ChoppingTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        // Both arrays get constants[0] = 4 entries, filled at indices 0 to 3; run passes them
        // whole to Inventory.contains and Inventory.getFirst.
        int[] herbIdArray = new int[constants[0]];
        herbIdArray[constants[1]] = constants[2];
        herbIdArray[constants[3]] = constants[4];
        herbIdArray[constants[5]] = constants[6];
        herbIdArray[constants[7]] = constants[8];
        this.herbIds = herbIdArray;
        int[] grimyHerbIdArray = new int[constants[0]];
        grimyHerbIdArray[constants[1]] = constants[9];
        grimyHerbIdArray[constants[3]] = constants[10];
        grimyHerbIdArray[constants[5]] = constants[11];
        grimyHerbIdArray[constants[7]] = constants[12];
        this.grimyHerbIds = grimyHerbIdArray;
        this.plugin = plugin;
        this.config = config;
    }

    /**
     * The guards are tried in order and the first match returns; fast-tick mode, an open bank or
     * full inventory, and banking in progress each make the call skip.
     */
    public boolean run() {
        Predicate<String> predicate;
        TileObject nearest;
        if (this.config.fastTickChop()) {
            return constants[1] != 0;
        } else if (Bank.isOpen() || Inventory.isFull()) {
            return constants[1] != 0;
        } else if (this.plugin.isBanking()) {
            return constants[1] != 0;
        } else if (this.config.tree() == TreeType.REDWOOD && Static.getClient().getPlane() == 0) {
            nearest = TileObjects.getNearest((object) -> {
                String[] actions = new String[constants[3]];
                actions[constants[1]] = strings[constants[16]];
                return object.hasAction(actions);
            });
            if (nearest == null) {
                return constants[1] != 0;
            } else {
                nearest.interact(strings[constants[1]]);
                return constants[3] != 0;
            }
        } else if (!this.config.tickChop() && Players.getLocal().isAnimating()) {
            return constants[1] != 0;
        } else {
            // Accepts an action that starts with strings slot 4 or equals slot 5, and rejects
            // null; the 0/1 result becomes a boolean through its low bit.
            predicate = (action) -> {
                int result;
                if (action != null && (action.startsWith(strings[constants[0]]) || action.equals(strings[constants[14]]))) {
                    result = constants[3];
                } else {
                    result = constants[1];
                }

                return (result & 1) != 0;
            };
            nearest = TileObjects.getNearest((object) -> {
                int result;
                // A tree must start with the configured tree's name, lie within distance 15 of the
                // player and offer an action the predicate accepts.
                if (object.getName().startsWith(this.config.tree().getName()) && object.distanceTo(Players.getLocal()) <= constants[15] && object.hasAction(predicate)) {
                    result = constants[3];
                } else {
                    result = constants[1];
                }

                return (result & 1) != 0;
            });
            // The task acts only when the player is within distance 9 of the area's center and the
            // tree is interactable; otherwise the final step walks back to the area.
            if (nearest != null && Players.getLocal().distanceTo(this.plugin.getArea().getCenter()) < constants[13] && Reachable.isInteractable(nearest)) {
                if (!this.config.tickChop()) {
                    // In normal mode the tree is clicked only when Movement.shouldWalk allows it,
                    // followed by sleep(5); otherwise the call returns false.
                    if (Movement.shouldWalk()) {
                        nearest.interact(predicate);
                        sleep(constants[14]);
                        return constants[3] != 0;
                    }
                    return constants[1] != 0;
                }

                // In tick mode, when none of herbIds but some of grimyHerbIds are held, the first
                // matching item gets the action in strings slot 2, and that uses up the whole
                // call.
                if (!Inventory.contains(this.herbIds) && Inventory.contains(this.grimyHerbIds)) {
                    Log.info(strings[constants[3]]);
                    Inventory.getFirst(this.grimyHerbIds).interact(strings[constants[5]]);
                    return constants[3] != 0;
                }

                // When the plugin refuses auto-chop, slot 3 goes to standard output rather than
                // the task log, and nothing else happens.
                if (!this.plugin.canAutoChop()) {
                    System.out.println(strings[constants[7]]);
                    return constants[1] != 0;
                }

                // Tools are used on logs before the tree click, and a shorter sleep(3) follows.
                this.plugin.useToolsOnLogs();
                nearest.interact(predicate);
                sleep(constants[7]);
                return constants[3] != 0;
            }

            // Reached when no tree qualifies, the player is too far from the area center, or the
            // tree is not interactable.
            Movement.walkTo(this.plugin.getArea());
            return constants[3] != 0;
        }
    }

    private final int[] herbIds;
    private final int[] grimyHerbIds;
    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;
}
