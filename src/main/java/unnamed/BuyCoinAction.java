package unnamed;

/**
 * Buys the part for the selected player, paid in coins.
 */
final class BuyCoinAction implements Action {
    private final AvatarPartAnimated part;

    BuyCoinAction(final SocialScreen screen, AvatarPartAnimated part) {
        this.part = part;
    }

    public void perform() {
        // The third argument is the currency: 1 selects coins, per sendGift's field layout.
        CityRequestSender.getInstance().sendGift(SocialScreen.selectedPlayer.id, this.part.id, 1);
    }
}
