package unnamed;

/**
 * Opens the nine-slot feelings menu of the social screen.
 */
final class FeelingsAction implements Action {
    private SocialScreen screen;

    FeelingsAction(final SocialScreen screen) {
        this.screen = screen;
    }

    public void perform() {
        // Opens the menu through buildGiftSelectMenu on the screen given at construction.
        this.screen.buildGiftSelectMenu();
    }
}
