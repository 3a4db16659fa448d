package unnamed;

/**
 * OK of the "Full area" alert: the area was not entered, so the player goes back to the main menu.
 */
final class FullAreaAction implements Action {
    FullAreaAction(final SocialScreen screen) {
    }

    public void perform() {
        // Static call; the screen passed to the constructor is not kept.
        SocialScreen.returnToMainMenu();
    }
}
