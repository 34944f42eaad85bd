package app.woodcutting.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Tracking the tree", priority = 420)
@Singleton
public class TreeTrackerTask extends Task {
    private final SquireWoodcutterConfig config;
    private long chopTimestamp;
    private static String[] strings;
    private static final List<TrackedTree> trackedTrees;

    @Inject
    public TreeTrackerTask(SquireWoodcutterConfig config) {
        this.config = config;
    }

    @Override
    public boolean run() {
        if (!config.fastTickChop() || config.bank()) {
            return false;
        }

        List<TileObject> treeObjects = TileObjects.getAll(object -> object.getName().contains(config.tree().getTreeName()));

        TrackedTree firstTree = null;
        if (!trackedTrees.isEmpty()) {
            firstTree = trackedTrees.get(0);
        }

        if (treeObjects.isEmpty() && null != firstTree) {
            Movement.setDestination(firstTree.getTrackedObjects().getNearest());
            return true;
        }

        TileObject nearest = TileObjects.getNearest(strings[0]);
        if (null == nearest) {
            trackedTrees.clear();
            return false;
        }

        // Forget a tracked tree once no matching object with its id is found any more
        for (TrackedTree tree : trackedTrees) {
            if (null == TileObjects.getNearest(object -> object.getName().contains(config.tree().getTreeName())
                    && object.getId() == tree.getObjectId())) {
                trackedTrees.remove(tree);
                return false;
            }
        }

        TrackedTree trackedTree = TrackedTree.fromObject(nearest);
        if (!trackedTrees.contains(trackedTree)) {
            trackedTrees.add(trackedTree);
            return true;
        }

        return false;
    }

    public static TrackedTree getFirstTrackedTree() {
        if (!trackedTrees.isEmpty()) {
            return trackedTrees.get(0);
        }
        return null;
    }

    // Base64-decodes the text and decrypts it with Blowfish, keyed by the MD5 digest of the key
    private static String decrypt(final String encrypted, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        (strings = new String[1])[0] = decrypt("KsADUAAJ/Ob0JtYbGKVfdg==", "TEnZj");
    }

    static {
        initStrings();
        trackedTrees = new ArrayList<>();
    }
}
