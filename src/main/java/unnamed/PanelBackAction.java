package unnamed;

/**
 * Leaves the player's info tabs for the social screen.
 */
final class PanelBackAction implements Action {
    private SocialScreen screen;

    PanelBackAction(final SocialScreen screen) {
        this.screen = screen;
    }

    public void perform() {
        this.screen.enter();
    }
}
