package unnamed;

import main.GameMidlet;

/**
 * Shows the local player's own tabs; the container list is fetched first when it is not cached.
 */
final class MyselfAction implements Action {
    private SocialScreen screen;

    MyselfAction(final SocialScreen screen) {
        this.screen = screen;
    }

    public void perform() {
        // With no cached list, this call only sends the request and shows nothing.
        if (GameMidlet.items == null) {
            ServerClient.getInstance().requestItems();
        } else {
            this.screen.showPlayerItems(GameMidlet.localPlayer, GameMidlet.stats);
        }
    }
}
