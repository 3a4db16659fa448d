package unnamed;

import main.GameMidlet;

/**
 * Puts the local player's held item back into the container; a held item of others is left alone.
 */
final class CarryMoveAction implements Action {
    private final Player carrier;

    CarryMoveAction(final SocialScreen screen, Player carrier) {
        this.carrier = carrier;
    }

    public void perform() {
        // Only the local player's own held item is sent back; for anyone else the press does
        // nothing.
        if (this.carrier.id == GameMidlet.localPlayer.id) {
            ServerClient.getInstance().sendItemAction(this.carrier.petId, 1);
        }
    }
}
