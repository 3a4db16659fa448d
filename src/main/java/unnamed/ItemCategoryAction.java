/*
 * Opens the house screen's search results for the category text fixed when this action was built.
 */
package unnamed;

final class ItemCategoryAction implements Action {

    private HouseScreen screen;

    private final String text;

    ItemCategoryAction(HouseScreen screen, String text) {
        this.screen = screen;
        this.text = text;
    }

    public final void perform() {
        HouseScreen.showSearchResults(this.screen, this.text);
    }
}
