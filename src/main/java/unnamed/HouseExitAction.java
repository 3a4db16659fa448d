package unnamed;

final class HouseExitAction implements Action {

    private HouseScreen screen;

    HouseExitAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * Leaves the house by the social screen's exit command.
     */
    public final void perform() {
        // Static call; the stored screen is not used here.
        HouseScreen.exitHouse();
    }
}
