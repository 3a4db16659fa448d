package unnamed;

// Action of a warehouse "Seed store" inventory entry: does nothing (info only)
final class WarehouseSeedAction implements Action {
    WarehouseSeedAction(FarmScreen fs) { }
    /**
     * Intentionally empty.
     */
    public final void perform() { }
}
