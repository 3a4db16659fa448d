/*
 * Menu action that enters the house screen's editing state through startEditing.
 */
package unnamed;

final class StartEditAction implements Action {

    private HouseScreen screen;

    StartEditAction(HouseScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        HouseScreen.startEditing(this.screen);
    }
}
