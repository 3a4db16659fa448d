/*
 * Starts moving a placed item: records its index, selects the matching item type, clears the
 * centre and right commands, frees the item's tiles, records the start point and installs an OK
 * command that confirms the move.
 */
package unnamed;

final class MoveItemAction implements Action {

    final HouseScreen screen;

    private final int index;
    
    private final HouseItem item;

    MoveItemAction(HouseScreen screen, int index, HouseItem item) {
        this.screen = screen;
        this.index = index;
        this.item = item;
    }

    public final void perform() {
        HouseScreen.setMovingIndex(this.screen, this.index);
        
        ItemType itemType;
        // Linear search of ItemDataStore.types by id; when no type matches, the selection stays as
        // it was.
        for (int i = 0; i < ItemDataStore.types.size(); i++) {
            if ((itemType = (ItemType)ItemDataStore.types.elementAt(i)).id == this.item.typeId) {
                HouseScreen.setSelectedItem(this.screen, i);
                break;
            }
        }
        
        this.screen.centerCommand = null;
        this.screen.rightCommand = null;
        HouseScreen.freeItemTiles(this.screen, this.item);
        // The start offset holds the cursor tile, with the item's type id as z; the confirm step
        // sends those three values as the move's origin.
        HouseScreen.setDragOffset(this.screen, new Offset(HouseScreen.getTileX(this.screen), HouseScreen.getTileY(this.screen), this.item.typeId));
        this.screen.leftCommand = new MenuItem("OK", new MoveItemConfirmAction(this, this.item));
    }
}
