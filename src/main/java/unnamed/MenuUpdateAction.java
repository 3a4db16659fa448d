package unnamed;

final class MenuUpdateAction implements Action {

    private HouseScreen screen;

    MenuUpdateAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * Applies the current tile choice.
     */
    public final void perform() {
        this.screen.applyTile();
    }
}
