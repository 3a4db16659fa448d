package unnamed;

final class MenuRepaintAction implements Action {

    private HouseScreen screen;

    MenuRepaintAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * Shows the friend menu.
     */
    public final void perform() {
        this.screen.showFriendMenu();
    }
}
