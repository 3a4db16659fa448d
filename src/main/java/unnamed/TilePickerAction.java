package unnamed;

final class TilePickerAction implements Action {

    private HouseScreen screen;

    TilePickerAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * Reloads the screen tiles.
     */
    public final void perform() {
        HouseScreen.loadTiles(screen);
    }
}
