package unnamed;

/**
 * Opens the action menu of the social screen (the centre key while nothing with a command of its
 * own is selected).
 */
final class ShowActionMenuAction implements Action {
    private SocialScreen screen;

    ShowActionMenuAction(SocialScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        this.screen.buildActionMenu();
    }
}
