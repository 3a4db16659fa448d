package unnamed;

// Action: shop "Item" tab, buy prompt for item i (purchase type 2)
final class SelectItemAction implements Action {
    /**
     * The index is the position in the tab; the prompt gets the item id instead.
     */
    private FarmScreen farm;
    private final int itemIndex;
    SelectItemAction(FarmScreen fs, int i) { farm = fs; itemIndex = i; }
    public final void perform() {
        // Item ids start at 101, so entry 0 is item 101.
        FarmScreen.showBuyPrompt(farm, itemIndex + 101, 2);
    }
}
