package unnamed;

// Action of a warehouse "Seed store" entry, a seed or an inventory item: does nothing (info only)
final class WarehouseEntryAction implements Action {
    /**
     * A non-null action gives the row a centre key in Ui, even though it does nothing.
     */
    WarehouseEntryAction(FarmScreen fs) { }
    /**
     * Intentionally empty.
     */
    public final void perform() { }
}
