package unnamed;

final class MenuCloseAction implements Action {
    private HouseScreen screen;

    MenuCloseAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * Returns to the house list.
     */
    public final void perform() {
        HouseScreen.showHouseList(screen);
    }
}
