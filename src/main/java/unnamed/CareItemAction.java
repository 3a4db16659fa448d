package unnamed;

// Action: plot menu care item (fertilizer, pesticide or herbicide) used on the cursor plot
final class CareItemAction implements Action {
    private FarmScreen farm;
    private final ItemInfo item;
    CareItemAction(FarmScreen fs, ItemInfo careItem, int index) { farm = fs; item = careItem; }
    /**
     * Applies the care item, by its id, to the plot the farm screen targets.
     */
    public final void perform() { farm.usePlantItem(item.itemId); }
}
