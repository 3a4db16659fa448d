/*
 * Discards the current edit through resetEdit, without closing a dialog as CancelEditAction does.
 */
package unnamed;

final class ResetEditAction implements Action {

    private HouseScreen screen;

    ResetEditAction(HouseScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        HouseScreen.resetEdit(this.screen);
    }
}
