package unnamed;

// Action: "Yes" to "Do you want to sell products ?", sells all farm products
final class SellProductsAction implements Action {
    private final short currency;
    SellProductsAction(FarmScreen fs, short moneyType) { currency = moneyType; }
    /**
     * The currency is fixed when the prompt is built and sent unchanged.
     */
    public final void perform() { FarmRequestSender.getInstance().sellProducts(currency); }
}
