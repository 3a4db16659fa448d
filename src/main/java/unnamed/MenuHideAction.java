package unnamed;

final class MenuHideAction implements Action {

    private HouseScreen screen;

    MenuHideAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * Returns to the house list.
     */
    public final void perform() {
        HouseScreen.showHouseList(this.screen);
    }
}
