package unnamed;

/**
 * Opens the player menu for the selected player (GameState.pendingOverlay, the soft key shown
 * while a player is selected).
 */
final class PlayerMenuAction implements Action {
    private SocialScreen screen;

    PlayerMenuAction(SocialScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Delegates to the screen passed at construction.
        this.screen.buildPlayerMenu();
    }
}
