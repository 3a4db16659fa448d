package unnamed;

import main.GameMidlet;

/**
 * Moves one of the local player's worn items into the container; items of others are left alone.
 */
final class ItemMoveAction implements Action {
    private final int ownerId;
    private final AvatarPart part;

    ItemMoveAction(final SocialScreen screen, int ownerId, AvatarPart part, Item item) {
        this.ownerId = ownerId;
        this.part = part;
    }

    public void perform() {
        // Checked when the action runs, so the entry can be listed for any player.
        if (this.ownerId == GameMidlet.localPlayer.id) {
            ServerClient.getInstance().sendItemAction(this.part.id, 1);
        }
    }
}
