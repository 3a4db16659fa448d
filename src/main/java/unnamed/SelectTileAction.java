/*
 * Selects a tile by index and sets the screen mode from it: an index below getWallStart gives mode
 * 1, any other index gives mode 0.
 */
package unnamed;

final class SelectTileAction implements Action {

    private HouseScreen screen;
    
    private final int index;

    SelectTileAction(HouseScreen screen, int index) {
        this.screen = screen;
        this.index = index;
    }

    public final void perform() {
        HouseScreen.setSelectedItem(this.screen, this.index);

        if (HouseScreen.getSelectedItem(this.screen) < HouseScreen.getWallStart()) {
            HouseScreen.setMode(screen, 1);
        } else {
            HouseScreen.setMode(screen, 0);
        }
    }
}
