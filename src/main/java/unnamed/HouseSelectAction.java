package unnamed;

final class HouseSelectAction implements Action {

    private HouseScreen screen;

    HouseSelectAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * While picking, the item categories are shown; otherwise the tile picker.
     */
    public final void perform() {
        // The picking state is read when the action runs, not when it is built.
        if (HouseScreen.isPicking(screen)) {
            HouseScreen.showItemCategories(screen);
        } else {
            HouseScreen.openTilePicker(screen);
        }
    }
}
