package unnamed;

final class MenuStepAction implements Action {

    private HouseScreen screen;

    MenuStepAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * Shows the build menu.
     */
    public final void perform() {
        this.screen.showBuildMenu();
    }
}
