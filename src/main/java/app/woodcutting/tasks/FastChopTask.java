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

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Chopping (fast)", priority = 75, register = true)
public class FastChopTask extends Task {

    private final SquireWoodcutterConfig config;
    private final SquireWoodcutterPlugin plugin;
    private static String[] strings;

    @Override
    public boolean run() {
        if (!config.fastTickChop()) {
            return false;
        }
        if (!Bank.isOpen() && !Inventory.isFull()) {
            if (plugin.isBanking()) {
                return false;
            }
            if (Movement.getRunEnergy() > 4) {
                Player local = Players.getLocal();
                if (null == local) {
                    return false;
                }
                if (local.getWorldLocation().isInArea(new WorldArea[]{plugin.getDefaultArea()}) && !Movement.isRunEnabled()) {
                    Movement.toggleRun();
                }


                TileObject nearest = TileObjects.getNearest(object -> object.getName().contains(config.tree().getTreeName()));
                if (null == nearest) {
                    return false;
                }


                TrackedTree trackedTree = TrackedTree.fromObject(nearest);
                if (null == trackedTree) {
                    Log.info(strings[0]);
                    return false;
                }


                if (plugin.getIdleTicks() >= 12 && !config.bank() && nearest.distanceTo(local) <= plugin.getChopDistance() && !local.isMoving() && Inventory.contains(item -> item.getName().contains(config.tree().getTreeName()))) {
                    Log.info(strings[1]);
                    nearest.interact(strings[2]);
                    return true;
                }


                if (nearest.distanceTo(local) >= plugin.getChopDistance()) {
                    return false;
                }


                if (plugin.isAnimating()) {
                    nearest.interact(strings[3]);
                    sleep(1);
                    return true;
                }
                return false;
            }
            return false;
        } else {
            return false;
        }
    }

    private static void initStrings() {
        (strings = new String[4])[0] = decrypt("", "");
        FastChopTask.strings[1] = decrypt("", "");
        FastChopTask.strings[2] = decrypt("", "");
        FastChopTask.strings[3] = decrypt("", "");
    }

    // Base64-decodes the text and decrypts it with Blowfish, keyed by a digest of the key
    private static String decrypt(final String encrypted, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Inject
    public FastChopTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    static {
        initStrings();
    }
}
