/*
 * Menu action that opens the house screen's item menu when performed.
 */
package unnamed;

final class ItemMenuAction implements Action {

    private HouseScreen screen;

    ItemMenuAction(HouseScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        screen.showItemMenu();
    }
}
