package app.woodcutting.tasks;

public enum TreeType {
    TEAK("Teak", "Teak tree", 6333),
    MAHOGANY("Mahogany", "Mahogany tree", 6332),
    REDWOOD("Redwood", "Redwood tree", 19669);

    // The word that starts the tree's name and its logs' name
    private final String name;
    /**
     * Trees are found by this name. The tests give every tree object id 1 and still get clicks.
     */
    private final String treeName;
    // The logs the tree gives
    private final int itemId;

    TreeType(String name, String treeName, int itemId) {
        this.name = name;
        this.treeName = treeName;
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public String getTreeName() {
        return treeName;
    }

    public int getItemId() {
        return itemId;
    }
}
