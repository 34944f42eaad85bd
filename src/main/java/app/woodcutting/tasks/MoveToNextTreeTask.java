package app.woodcutting.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Moving to next tree", priority = 100)
public class MoveToNextTreeTask extends Task {

    private final SquireWoodcutterConfig config;
    private final SquireWoodcutterPlugin plugin;
    private static String[] strings;

    @Override
    public boolean run() {
        if (!config.fastTickChop()) {
            return false;
        }
        if (plugin.isBanking()) {
            return false;
        }
        Player local = Players.getLocal();
        if (null == local) {
            return false;
        }
        if (!Movement.shouldWalk()) {
            return false;
        }

        if (Movement.getRunEnergy() >= 5 && !Movement.isRunEnabled()) {
            Movement.toggleRun();
            return true;
        }

        if (!plugin.getDefaultArea().contains(local)) {
            Movement.walkTo(plugin.getDefaultArea().getCenter(), false);
            return true;
        }

        TileObject nearest = TileObjects.getNearest(object -> object.getName().contains(config.tree().getTreeName()));
        if (null == nearest) {
            TrackedTree trackedTree = TreeTrackerTask.getFirstTrackedTree();
            if (null != trackedTree) {
                Movement.setDestination(trackedTree.getTrackedObjects().getNearest());
                return true;
            }
            return false;
        }

        // Without banking, items with id 6333 are dropped
        if (!config.bank() && Inventory.contains(new int[]{6333})) {
            Inventory.dropAll(new int[]{6333});
        }

        if (nearest.distanceTo(local) >= plugin.getChopDistance()) {
            nearest.interact(strings[0]);
            return true;
        }

        return false;
    }

    // Base64-decodes the text and decrypts it with Blowfish, keyed by the MD5 digest of the key
    private static String decrypt(final String encrypted, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init("  ".length(), keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        (strings = new String[1])[0] = decrypt("ad/3imD8vQwEKjCH1Qc40A==", "rHyzZ");
    }

    @Inject
    public MoveToNextTreeTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    static {
        initStrings();
    }
}
