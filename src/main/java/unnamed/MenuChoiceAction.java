/*
 * Runs a main-menu entry by passing its fixed choice number to MenuScreen.choose; -1 runs the
 * selected entry.
 */
package unnamed;

/**
 * An entry of the main menu.
 */
final class MenuChoiceAction implements Action {
    private MenuScreen screen;
    private final int choice;

    MenuChoiceAction(MenuScreen screen, int choice) {
        this.screen = screen;
        this.choice = choice;
    }

    public final void perform() {
        this.screen.choose(this.choice);
    }
}
