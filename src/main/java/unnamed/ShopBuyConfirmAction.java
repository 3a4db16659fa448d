package unnamed;

import main.Dialog;

final class ShopBuyConfirmAction implements Action {

    private ShopBuyAction buyAction;
    
    private final HouseItem item;

    ShopBuyConfirmAction(ShopBuyAction buyAction, HouseItem item) {
        this.buyAction = buyAction;
        this.item = item;
    }

    /**
     * A true result from the placement check cancels the move and leaves the editing state
     * untouched.
     */
    public final void perform() {
        if (HouseScreen.canPlaceItemFor(this.buyAction.screen, ItemDataStore.getType(this.item.typeId))) {
            return;
        }
        
        // Sends the start position from the drag offset and the current tile as the destination.
        HouseRequestSender.getInstance().setHouseItems(HouseScreen.getDragOffset(this.buyAction.screen).z, 
                                                       HouseScreen.getDragOffset(this.buyAction.screen).x, 
                                                       HouseScreen.getDragOffset(this.buyAction.screen).y, 
                                                       HouseScreen.getTileX(this.buyAction.screen), 
                                                       HouseScreen.getTileY(this.buyAction.screen), 
                                                       this.item.facing);
        HouseScreen.setPicking(this.buyAction.screen, false);
        HouseScreen.setMovingIndex(this.buyAction.screen, -1);
        HouseScreen.setSelectedItem(this.buyAction.screen, -1);
        HouseScreen.setEditing(this.buyAction.screen, false);
        // Local state is cleared and tiles marked before the map reload, so the reload sees the
        // new layout.
        HouseScreen.occupyTiles(this.item);

        if (HouseScreen.needsRaiseFor(this.buyAction.screen, this.item)) {
            item.posY++;
        }
        
        Dialog.hud.loadMap(GameState.mapId);

        HouseScreen.startEditing(this.buyAction.screen);
    }
}
