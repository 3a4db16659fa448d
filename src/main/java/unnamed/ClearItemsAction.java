/*
 * Restores GameState.cells from the screen's saved tile array, drops that saved copy, and asks
 * CityPacketHandler to refresh.
 */
package unnamed;

final class ClearItemsAction implements Action {

    private HouseScreen screen;

    ClearItemsAction(HouseScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        GameState.cells = this.screen.savedTiles;
        this.screen.savedTiles = null;
        CityPacketHandler.refresh();
    }
}
