/*
 * Buys an item of the stored type at the house screen's cursor tile, then reopens the search
 * results for the stored query text.
 */
package unnamed;

final class BuyHouseItemCoinAction implements Action {

    private HouseScreen screen;

    private final ItemType type;

    private final String text;

    BuyHouseItemCoinAction(HouseScreen screen, ItemType type, String text) {
        this.screen = screen;
        this.type = type;
        this.text = text;
    }

    public final void perform() {
        // Tile coordinates times 24 give pixels, the same tile size MapCamera uses; the leading 1
        // is the only difference from BuyHouseItemGoldAction, which passes 2.
        HouseItem item = new HouseItem(1, HouseScreen.getTileX(this.screen) * 24, 
        		HouseScreen.getTileY(this.screen) * 24, 1, this.type.id);
        HouseRequestSender.getInstance().buyHouseItem(item);
        HouseScreen.showSearchResults(this.screen, this.text);
    }
}
