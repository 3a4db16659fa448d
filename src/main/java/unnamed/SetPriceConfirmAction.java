package unnamed;

final class SetPriceConfirmAction implements Action {

    private SetPriceAction setPriceAction;

    private final int index;

    private final String price;

    SetPriceConfirmAction(SetPriceAction setPriceAction, int index, String price) {
        this.setPriceAction = setPriceAction;
        this.index = index;
        this.price = price;
    }

    /**
     * Places the item with the index and price taken at prompt time.
     */
    public final void perform() {
        HouseScreen.confirmPlaceItem(this.setPriceAction.screen, this.index, this.price);
    }
}
