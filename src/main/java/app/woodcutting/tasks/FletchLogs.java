/*
 * Uses a cutting tool on the configured tree's log once the inventory is full and holds the item
 * id 946, skipping this step when the cutLogs option is off. Each early return is ordered so that
 * the idle and tab checks come before any item use. An already open production dialog is answered
 * instead of being reopened. The decrypted strings entry supplies the name suffix used to find the
 * tool.
 */
package app.woodcutting.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Production;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(name = "Fletching Logs", priority = 10)
public class FletchLogs extends Task {

    private final SquireWoodcutterConfig config;

    private static String[] strings;

    private static int[] ints;

    static {
        initInts();
        initStrings();
    }

    @Inject
    public FletchLogs(SquireWoodcutterConfig config) {
        this.config = config;
    }

    @Override
    public boolean run() {
        if (!config.cutLogs()) {
            return ints[0] != 0;
        }
        // This builds a one-element id array holding ints[2], which Inventory.contains then
        // checks.
        int[] ids = new int[ints[1]];
        ids[ints[0]] = ints[2];

        if (!Inventory.contains(ids)) {
            return ints[0] != 0;
        }

        if (!Inventory.isFull()) {
            return ints[0] != 0;
        }

        // While the player is animating, run returns true without acting, so a running action is
        // not interrupted.
        if (Players.getLocal().isAnimating()) {
            return ints[1] != 0;
        }

        // Only the inventory tab is opened on this call; the item use happens on a later call.
        if (!Tabs.isOpen(Tab.INVENTORY)) {
            Tabs.open(Tab.INVENTORY);
            return ints[1] != 0;
        }

        // The tool is the first item whose lowercased name ends with strings[0].
        Item knife = Inventory.getFirst(item ->
                item.getName().toLowerCase().endsWith(strings[ints[0]]));

        if (knife == null) {
            return ints[0] != 0;
        }

        // The log id comes from config.tree(), so changing the tree changes which log is used.
        int[] logIds = new int[ints[1]];
        logIds[ints[0]] = config.tree().getItemId();
        Item log = Inventory.getFirst(logIds);

        // Answering the dialog with the previous option, then sleeping ints[3] = 4, avoids a
        // second useOn while the choice is pending; a fresh useOn sleeps ints[4] = 2 instead.
        if (Production.isOpen()) {
            Production.choosePreviousOption();
            sleep(ints[3]);
            return ints[1] != 0;
        }

        knife.useOn(log);
        sleep(ints[4]);

        return ints[1] != 0;
    }

    // Table of constants used in place of literals
    private static void initInts() {
        ints = new int[5];
        // Both sides reduce to 12 (207 ^ 195 and 145 ^ 157), and 12 & ~12 is 0. The table is
        // therefore 0, 1, 946 (~0x7c4d & 0x7fff = 0x03b2), 4 and 2.
        ints[0] = (100 + 150 - 54 + 11 ^ 66 + 150 - 67 + 46) &
                (112 + 47 - 137 + 123 ^ 117 + 121 - 179 + 98 ^ -" ".length());
        ints[1] = " ".length();
        ints[2] = ~0x7c4d & 0x7fff;
        ints[3] = 0x26 ^ 0x22;
        ints[4] = "  ".length();
    }

    private static void initStrings() {
        strings = new String[ints[1]];
        strings[ints[0]] = decryptBlowfish("", "");
    }

    /**
     * Derives a Blowfish key from the password digest and decrypts in mode ints[4] = 2
     * (Cipher.DECRYPT_MODE). On any exception it prints the stack trace and returns null.
     */
    private static String decryptBlowfish(String encrypted, String password) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(ints[4], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

}
