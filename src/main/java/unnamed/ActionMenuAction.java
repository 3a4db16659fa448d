package unnamed;

/**
 * Opens the pose menu of the social screen.
 */
final class ActionMenuAction implements Action {
    private SocialScreen screen;

    ActionMenuAction(final SocialScreen screen) {
        this.screen = screen;
    }

    public void perform() {
        // The pose menu is built afresh at every perform.
        this.screen.buildEmotionMenu();
    }
}
