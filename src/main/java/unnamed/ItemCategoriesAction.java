package unnamed;

final class ItemCategoriesAction implements Action {
    private HouseScreen screen;

    ItemCategoriesAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * Returns to the house list.
     */
    public final void perform() {
        HouseScreen.showHouseList(screen);
    }
}
