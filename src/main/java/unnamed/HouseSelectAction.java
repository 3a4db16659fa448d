package unnamed;

final class HouseSelectAction implements Action {

    private HouseScreen screen;

    HouseSelectAction(HouseScreen screen) {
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
