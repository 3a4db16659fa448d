package unnamed;

final class MenuTickAction implements Action {

    private HouseScreen screen;

    MenuTickAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * Starts editing on the screen.
     */
    public final void perform() {
        HouseScreen.startEditing(this.screen);
    }
}
