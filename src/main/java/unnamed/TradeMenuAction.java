package unnamed;

/**
 * Asks for the goods of the area's shop; the server answers with the shop list.
 */
final class TradeMenuAction implements Action {
    TradeMenuAction(final SocialScreen screen) {
    }

    public void perform() {
        // -1 stands in place of a keeper id for the area's shop.
        CityRequestSender.getInstance().requestShop(-1);
    }
}
