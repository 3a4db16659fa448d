package unnamed;

// Action: animal menu medicine used on the selected animal
final class ItemAction implements Action {
    private FarmScreen farm;
    private final ItemInfo item;
    ItemAction(FarmScreen fs, ItemInfo medicine) { farm = fs; item = medicine; }
    /**
     * The item is fixed at construction; the farm screen starts its action with it.
     */
    public final void perform() { farm.startAction(item); }
}
