/*
 * Holds a remembered tree as its object id plus a TrackedObjects wrapper around one world
 * location. fromObject builds it from a TileObject and passes null through. Equality and hashing
 * use both the id and the location, so these values can serve as set members or map keys.
 */
package app.woodcutting.tasks;

import java.util.Objects;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;

// A tree that the tracker remembers, so the player can walk back to it once it grows again
public class TrackedTree {
    private final int objectId;
    private final TrackedObjects trackedObjects;

    /**
     * Private, so fromObject is the only way to create one.
     */
    private TrackedTree(int objectId, TrackedObjects trackedObjects) {
        this.objectId = objectId;
        this.trackedObjects = trackedObjects;
    }

    public static TrackedTree fromObject(TileObject object) {
        // A null object gives null instead of a tree, so callers must check the result.
        if (object == null) {
            return null;
        }
        return new TrackedTree(object.getId(), new TrackedObjects(object.getWorldLocation()));
    }

    public int getObjectId() {
        return objectId;
    }

    public TrackedObjects getTrackedObjects() {
        return trackedObjects;
    }

    @Override
    public boolean equals(Object other) {
        // Two trees are equal only if both the id and the tile match; the same id on another tile
        // is a different tree. The outer class may read the nested class's private location
        // directly.
        return other instanceof TrackedTree && objectId == ((TrackedTree) other).objectId
                && trackedObjects.location.equals(((TrackedTree) other).trackedObjects.location);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, which keeps hashing consistent with equality.
        return Objects.hash(objectId, trackedObjects.location);
    }

    // Where the tree's object stands
    public static class TrackedObjects {
        private final WorldPoint location;

        private TrackedObjects(WorldPoint location) {
            this.location = location;
        }

        /**
         * There is only one stored location, so "nearest" always returns that location without
         * comparing anything.
         */
        public WorldPoint getNearest() {
            return location;
        }
    }
}
