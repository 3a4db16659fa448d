package unnamed;

/**
 * Runs when the button installed by PlaceItemAction is pressed, using the index and query captured
 * then.
 */
final class PlaceItemConfirmAction implements Action {

    private PlaceItemAction setPriceAction;

    private final int index;

    private final String query;

    PlaceItemConfirmAction(PlaceItemAction setPriceAction, int index, String query) {
        this.setPriceAction = setPriceAction;
        this.index = index;
        this.query = query;
    }

    /**
     * Places the item with the index and search query taken at prompt time.
     */
    public final void perform() {
        HouseScreen.confirmPlaceItem(this.setPriceAction.screen, this.index, this.query);
    }
}
