/*
 * Discards the house screen's current edit through resetEdit and then closes the open dialog.
 */
package unnamed;

import main.Dialog;

final class CancelEditAction implements Action {

    private HouseScreen screen;

    CancelEditAction(HouseScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        HouseScreen.resetEdit(this.screen);
        Dialog.closeDialog();
    }
}
