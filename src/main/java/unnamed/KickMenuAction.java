package unnamed;

final class KickMenuAction implements Action {

    private HouseScreen screen;

    KickMenuAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * Lists the visitors, to kick one.
     */
    public final void perform() {
        // This only opens the list; the entry chosen there sends the kick.
        this.screen.showKickMenu();
    }
}
