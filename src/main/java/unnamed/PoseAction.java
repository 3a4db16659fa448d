package unnamed;

/**
 * Plays the chosen pose on the local player and tells the room.
 */
final class PoseAction implements Action {
    private final int pose;

    PoseAction(final SocialScreen screen, int pose) {
        this.pose = pose;
    }

    public void perform() {
        // Applied statically. The screen argument is not kept.
        SocialScreen.applyPlayerAction(this.pose);
    }
}
