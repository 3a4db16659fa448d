/*
 * Menu action that opens the house screen's build menu through showBuildMenu when performed.
 */
package unnamed;

final class BuildMenuAction implements Action {

    private HouseScreen screen;

    BuildMenuAction(HouseScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        this.screen.showBuildMenu();
    }
}
