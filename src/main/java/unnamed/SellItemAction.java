package unnamed;

// Action: passes the item id to the farm screen
final class SellItemAction implements Action {
    private FarmScreen farm;
    private final ItemInfo item;
    SellItemAction(FarmScreen fs, ItemInfo i) { farm = fs; item = i; }
    /**
     * Forwards the item id rather than the item itself.
     */
    public final void perform() { FarmScreen.selectEntry(farm, item.id); }
}
