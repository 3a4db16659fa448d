/*
 * Menu action that takes the house screen back to its category list through showItemCategories.
 */
package unnamed;

final class ItemCategoriesAction implements Action {
    private HouseScreen screen;

    ItemCategoriesAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * Returns to the item categories.
     */
    public final void perform() {
        HouseScreen.showItemCategories(screen);
    }
}
