package unnamed;

import main.Dialog;

final class ShopCloseAction implements Action {

    private HouseScreen screen;

    ShopCloseAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * Sends tiles only when they differ from the saved copy, then leaves edit mode.
     */
    public final void perform() {
        HouseScreen.setSelectedItem(this.screen, -1);
        HouseScreen.setMode(this.screen, -1);

        boolean changed = false;
        for (int idx = 0; idx < this.screen.savedTiles.length; ++idx) {
            if (this.screen.savedTiles[idx] != GameState.tiles[idx]) {
                changed = true;
                break;
            }
        }
        if (changed) {
            HouseRequestSender.getInstance().sendSelection(GameState.tiles, 0);
            Dialog.showWaiting();
        }

        HouseScreen.recenterOnSpawn(screen);
        HouseScreen.setEditing(screen, false);

        // The confirm button set here is cleared again below.
        this.screen.confirmButton = ChatScreen.getInstance().chatCommand;
        this.screen.currentMenu = this.screen.menu;
        this.screen.confirmButton = null;
        this.screen.overlayMenu = null;
    }
}
