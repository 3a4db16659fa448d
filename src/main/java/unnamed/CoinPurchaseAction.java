package unnamed;

/**
 * Asks the server how coins can be bought; its answer lists the ways.
 */
final class CoinPurchaseAction implements Action {
    CoinPurchaseAction(final SocialScreen screen) {
    }

    public void perform() {
        // Nothing is bought here; the server's answer drives the next step.
        ServerClient.getInstance().requestRecharge();
    }
}
