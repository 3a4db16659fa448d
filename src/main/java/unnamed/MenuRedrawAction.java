package unnamed;

final class MenuRedrawAction implements Action {

    private HouseScreen screen;

    MenuRedrawAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * Reloads the screen tiles.
     */
    public final void perform() {
        HouseScreen.loadTiles(screen);
    }
}
