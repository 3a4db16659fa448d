package unnamed;

// Action: Plant the seed at this seed store index on the cursor plot
final class StoreItemAction implements Action {
    private FarmScreen farm;
    private final int storeIndex;
    StoreItemAction(FarmScreen fs, int i) { farm = fs; storeIndex = i; }
    public final void perform() {
        // The store index is passed as is, not an item id.
        FarmScreen.plantStoreItem(farm, storeIndex);
    }
}
