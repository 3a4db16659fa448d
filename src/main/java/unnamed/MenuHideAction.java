package unnamed;

final class MenuHideAction implements Action {

    private HouseScreen screen;

    MenuHideAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * Returns to the house list.
     */
    public final void run() {
        HouseScreen.showHouseList(this.screen);
    }
}
