/*
 * Toggles a house item's facing and sends it as a move whose origin and destination are both the
 * cursor tile.
 */
package unnamed;

final class RotateItemAction implements Action {

    private HouseScreen screen;
    
    private final HouseItem item;

    RotateItemAction(HouseScreen screen, HouseItem item) {
        this.screen = screen;
        this.item = item;
    }

    /**
     * Flips facing between 0 and 2; any other value becomes 0.
     */
    public final void perform() {
        if (item.facing == 0) {
            item.facing = 2;
        } else {
            item.facing = 0;
        }
        // The first argument is the item's type id, the same z value MoveItemAction records, so
        // the request describes an in-place move with the new facing.
        HouseRequestSender.getInstance().moveHouseItem(item.typeId, 
        		HouseScreen.getTileX(this.screen), 
        		HouseScreen.getTileY(this.screen), 
        		HouseScreen.getTileX(this.screen), 
        		HouseScreen.getTileY(this.screen), 
        		item.facing);
        System.out.println("");
    }
}
