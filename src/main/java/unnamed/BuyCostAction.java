package unnamed;

// Action: farm shop payment choice, buys qty of an item in currency 1 (coins) or 2 (gold)
final class BuyCostAction implements Action {
    private final int itemId;
    private final int quantity;
    private final int currency;
    BuyCostAction(FarmScreen farmScreen, int id, int qty, int moneyType) { itemId = id; quantity = qty; currency = moneyType; }
    /**
     * The fields are fixed at construction, so one menu entry always buys the same item, quantity
     * and currency.
     */
    public final void perform() { FarmRequestSender.getInstance().buyFarmItem(itemId, quantity, currency); }
}
