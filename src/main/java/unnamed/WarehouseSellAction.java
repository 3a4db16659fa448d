package unnamed;

// Action of a warehouse "Seed store" seed entry: does nothing (info only)
final class WarehouseSellAction implements Action {
    WarehouseSellAction(FarmScreen fs) { }
    /**
     * Intentionally empty.
     */
    public final void perform() { }
}
