/*
 * Decides on each run whether the plugin should be in banking mode, and sets that flag on the
 * plugin. run reads the plugin's state and the config in a fixed order, logging a message from the
 * strings table whenever it changes the flag. When chopping can start while the bank is open, it
 * clears banking and closes the bank. The static block must fill ints before strings, because
 * initStrings sizes and indexes its array with ints, and the decoders read ints too.
 */
package app.woodcutting.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Checking state", priority = 133337, register = true)
public class CheckState extends Task {

    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;

    private static String[] strings;

    private static int[] ints;

    static {
        initInts();
        initStrings();
    }

    @Inject
    public CheckState(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {

        // Clearing the flag here, before the isBanking check, lets a call that has just closed the
        // bank go on to the checks below.
        if (plugin.canStartChop() && Bank.isOpen()) {
            Log.info(strings[ints[0]]);
            plugin.setBanking(ints[0] != 0);
            Bank.close();
        }

        // While banking stays set, run returns false without looking at the inventory or the tick
        // options.
        if (plugin.isBanking()) {
            return ints[0] != 0;
        }

        // A full inventory starts banking only when the bank option is on; otherwise control falls
        // through to the tick-chop check.
        if (Inventory.isFull() && config.bank()) {
            Log.info(strings[ints[1]]);
            plugin.setBanking(ints[1] != 0);
            return ints[1] != 0;
        }

        // Banking is switched on when either tick-chop option is enabled but the plugin reports
        // that it cannot auto chop; this logs strings[2] but sets the flag with ints[1].
        if (!plugin.canAutoChop() &&
                (config.fastTickChop() || config.tickChop())) {
            Log.info(strings[ints[2]]);
            plugin.setBanking(ints[1] != 0);
            return ints[1] != 0;
        }

        // No condition matched, so run returns false and leaves the banking flag as it was.
        return ints[0] != 0;
    }

    // Table of constants used in place of literals
    private static void initInts() {
        ints = new int[4];
        // The left side is 241 ^ 174 = 95 and the right side is 0x68 ^ 0x37 ^ -1 = ~95, so ints[0]
        // is 0. The string lengths give 1, 2 and 3, which makes "ints[0] != 0" false and "ints[1]
        // != 0" true throughout run.
        ints[0] = (60 + 39 - -49 + 93 ^ 3 + 77 - 35 + 129) & (0x7e ^ 0x16 ^ (0xa6 ^ 0x91) ^ -" ".length());
        ints[1] = " ".length();
        ints[2] = "  ".length();
        ints[3] = "   ".length();
    }

    private static void initStrings() {
        strings = new String[ints[3]];
        strings[ints[0]] = xorDecode("", "");
        strings[ints[1]] = decryptBlowfish("", "SUicc");
        strings[ints[2]] = xorDecode("", "");
    }

    /**
     * Hashes the UTF-8 password and uses the digest as a Blowfish key. The cipher is initialised
     * in mode ints[2] = 2, which is Cipher.DECRYPT_MODE, and the Base64-decoded input is decrypted
     * back to UTF-8. Any exception is printed and null is returned.
     */
    private static String decryptBlowfish(String encrypted, String password) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(ints[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Base64-decodes the input, then XORs each char with a key char chosen by keyIndex % key
     * length. For example, with a three-char key the fourth char reuses key[0].
     */
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ints[0];
        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;
        int index = ints[0];
        // isLessThan is a plain index < length test, so the loop visits each decoded char once.
        while (isLessThan(index, length)) {
            char encodedChar = encodedChars[index];
            stringBuilder.append((char) (encodedChar ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++index;
            "".length();
            // Always false; never returns here
            if (("  ".length() & ("  ".length() ^ -" ".length())) == "  ".length()) {
                return null;
            }
        }
        return String.valueOf(stringBuilder);
    }

    private static boolean isLessThan(int value, int limit) {
        return value < limit;
    }

}
