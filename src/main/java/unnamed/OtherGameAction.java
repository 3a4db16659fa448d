package unnamed;

/**
 * Leaves the area for the main menu, where another game can be chosen.
 */
final class OtherGameAction implements Action {
    /**
     * The screen argument is ignored, because the return to the menu is static.
     */
    OtherGameAction(final SocialScreen screen) {
    }

    public void perform() {
        SocialScreen.returnToMainMenu();
    }
}
