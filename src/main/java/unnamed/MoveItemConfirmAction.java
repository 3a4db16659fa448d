/*
 * Completes the move begun by MoveItemAction, reaching the screen through that action. When
 * placement goes ahead it sends the origin, the new cursor tile and the facing, clears the
 * picking, moving, selection and editing state, marks the item's tiles as taken, reloads the
 * current map and re-enters editing.
 */
package unnamed;

import main.Dialog;

final class MoveItemConfirmAction implements Action {

    private MoveItemAction moveAction;
    
    private final HouseItem item;

    MoveItemConfirmAction(MoveItemAction moveAction, HouseItem item) {
        this.moveAction = moveAction;
        this.item = item;
    }

    public final void perform() {
        // When canPlaceItemFor returns true for the item's type, perform returns at once: nothing
        // is sent and the move stays in progress.
        if (HouseScreen.canPlaceItemFor(this.moveAction.screen, ItemDataStore.getType(this.item.typeId))) {
            return;
        }
        
        HouseRequestSender.getInstance().moveHouseItem(HouseScreen.getDragOffset(this.moveAction.screen).z, 
                                                       HouseScreen.getDragOffset(this.moveAction.screen).x, 
                                                       HouseScreen.getDragOffset(this.moveAction.screen).y, 
                                                       HouseScreen.getTileX(this.moveAction.screen), 
                                                       HouseScreen.getTileY(this.moveAction.screen), 
                                                       this.item.facing);
        HouseScreen.setPicking(this.moveAction.screen, false);
        HouseScreen.setMovingIndex(this.moveAction.screen, -1);
        HouseScreen.setSelectedItem(this.moveAction.screen, -1);
        HouseScreen.setEditing(this.moveAction.screen, false);
        HouseScreen.occupyTiles(this.item);

        // When needsRaiseFor holds, the item's posY goes up by one before the map reload.
        if (HouseScreen.needsRaiseFor(this.moveAction.screen, this.item)) {
            item.posY++;
        }
        
        Dialog.worldView.loadMap(GameState.mapId);

        HouseScreen.startEditing(this.moveAction.screen);
    }
}
