package unnamed;

final class KickMenuAction implements Action {

    private HouseScreen screen;

    KickMenuAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * Shows the friend menu.
     */
    public final void perform() {
        this.screen.showFriendMenu();
    }
}
