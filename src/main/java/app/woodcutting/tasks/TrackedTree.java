package app.woodcutting.tasks;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

// A tree that the tracker remembers, so the player can walk back to it once it grows again
public class TrackedTree {
    private final int objectId;
    private final TrackedObjects trackedObjects;

    private TrackedTree(int objectId, TrackedObjects trackedObjects) {
        this.objectId = objectId;
        this.trackedObjects = trackedObjects;
    }

    public static TrackedTree fromObject(TileObject object) {
        if (object == null) {
            return null;
        }
        return new TrackedTree(object.getId(), new TrackedObjects(List.of(object.getWorldLocation())));
    }

    public int getObjectId() {
        return objectId;
    }

    public TrackedObjects getTrackedObjects() {
        return trackedObjects;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TrackedTree && objectId == ((TrackedTree) other).objectId
                && trackedObjects.locations.equals(((TrackedTree) other).trackedObjects.locations);
    }

    @Override
    public int hashCode() {
        return Objects.hash(objectId, trackedObjects.locations);
    }

    // Where the tree's objects stand
    public static class TrackedObjects {
        private final List<WorldPoint> locations;

        private TrackedObjects(List<WorldPoint> locations) {
            this.locations = locations;
        }

        public WorldPoint getNearest() {
            return locations.stream()
                    .min(Comparator.comparingInt(location -> location.distanceTo(Players.getLocal())))
                    .orElse(null);
        }
    }
}
