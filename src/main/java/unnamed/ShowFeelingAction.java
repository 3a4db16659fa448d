package unnamed;

/**
 * Shows the feeling of the chosen slot on the local player and tells the room.
 */
final class ShowFeelingAction implements Action {
    private final int slot;

    ShowFeelingAction(final SocialScreen screen, int slot) {
        this.slot = slot;
    }

    public void perform() {
        // The slot is added to Player.FEELING and cast to byte, e.g. slot 2 sends FEELING plus 2.
        SocialScreen.applyLocalAction((byte) (Player.FEELING + this.slot));
    }
}
