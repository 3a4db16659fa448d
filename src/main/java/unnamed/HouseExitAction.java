package unnamed;

final class HouseExitAction implements Action {

    private HouseScreen screen;

    HouseExitAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * Clears the cached house data.
     */
    public final void perform() {
        HouseScreen.flushHouseCache();
    }
}
