package unnamed;

final class MenuBackAction implements Action {

    private HouseScreen screen;

    MenuBackAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * While picking, the house list is shown; otherwise tiles are reloaded.
     */
    public final void perform() {
        if (HouseScreen.isPicking(screen)) {
            HouseScreen.showHouseList(screen);
        } else {
            HouseScreen.loadTiles(screen);
        }
    }
}
