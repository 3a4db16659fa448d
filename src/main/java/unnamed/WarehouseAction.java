/*
 * Opens the warehouse through openWarehouse on the FarmScreen given at construction.
 */
package unnamed;

// Action: farm menu "Warehouse"
final class WarehouseAction implements Action {
    private FarmScreen farm;
    WarehouseAction(FarmScreen fs) { farm = fs; }
    public final void perform() { farm.openWarehouse(); }
}
