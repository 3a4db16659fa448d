package unnamed;

/**
 * Asks the server for the message that gives the game to someone; its answer offers to send it.
 */
final class GiveGameAction implements Action {
    GiveGameAction(final SocialScreen screen) {
    }

    public void perform() {
        // Only sends the request; the offer comes with the server's answer.
        ServerClient.getInstance().requestGiveGame();
    }
}
