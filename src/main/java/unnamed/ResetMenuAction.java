package unnamed;

final class ResetMenuAction implements Action {

    private HouseScreen screen;

    ResetMenuAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * Clears the cached house data.
     */
    public final void perform() {
        HouseScreen.flushHouseCache();
    }
}
