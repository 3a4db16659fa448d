/*
 * Turns editing on, then loads object info when the screen has no tile infos yet, or else opens
 * the tile picker directly.
 */
package unnamed;

final class EditTilesAction implements Action {

    private HouseScreen screen;

    EditTilesAction(HouseScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        HouseScreen.setEditing(screen, true);
        if (HouseScreen.getTileInfos(screen) == null) {
            screen.loadObjectInfo();
        } else {
            HouseScreen.openTilePicker(screen);
        }
    }
}
