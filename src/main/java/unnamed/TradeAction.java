package unnamed;

/**
 * Asks the selected shop keeper for its goods; the server answers with the shop list.
 */
final class TradeAction implements Action {
    TradeAction(final SocialScreen screen) {
    }

    public void perform() {
        // Sends the selected player's id, where TradeMenuAction sends -1.
        CityRequestSender.getInstance().requestShop(SocialScreen.selectedPlayer.id);
    }
}
