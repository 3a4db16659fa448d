package unnamed;

final class MenuEnterAction implements Action {

    private HouseScreen screen;

    MenuEnterAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * Resets the edit state of the screen.
     */
    public final void perform() {
        HouseScreen.resetEdit(this.screen);
    }
}
