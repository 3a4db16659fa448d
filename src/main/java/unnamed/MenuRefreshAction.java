package unnamed;

final class MenuRefreshAction implements Action {

    private HouseScreen screen;

    MenuRefreshAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * Reopens the item menu on the screen.
     */
    public final void perform() {
        screen.showItemMenu();
    }
}
