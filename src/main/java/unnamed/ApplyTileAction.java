/*
 * Menu action that calls the house screen's applyTile when performed.
 */
package unnamed;

final class ApplyTileAction implements Action {

    private HouseScreen screen;

    ApplyTileAction(HouseScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        this.screen.applyTile();
    }
}
