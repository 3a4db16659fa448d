package unnamed;

/**
 * Buys the part for the selected player, paid in gold.
 */
final class BuyGoldAction implements Action {
    private final AvatarPartAnimated part;

    BuyGoldAction(final SocialScreen screen, AvatarPartAnimated part) {
        this.part = part;
    }

    public void perform() {
        // Currency 2 selects gold; otherwise the same request as the coin gift.
        CityRequestSender.getInstance().sendGift(SocialScreen.selectedPlayer.id, this.part.id, 2);
    }
}
