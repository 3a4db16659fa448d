package unnamed;

// Action: "Sell" on a warehouse product, asks to sell the products for coins
final class SellItemAction implements Action {
    private FarmScreen farm;
    private final ItemInfo item;
    SellItemAction(FarmScreen fs, ItemInfo product) { farm = fs; item = product; }
    /**
     * The server sells all products at once, so the item only picks the row.
     */
    public final void perform() { FarmScreen.confirmSellProducts(farm, (short) 1); }
}
