/*
 * Menu action that opens the house screen's tile picker directly, without the info loading that
 * EditTilesAction may do first.
 */
package unnamed;

final class TilePickerAction implements Action {

    private HouseScreen screen;

    TilePickerAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * Opens the tile picker.
     */
    public final void perform() {
        HouseScreen.openTilePicker(screen);
    }
}
