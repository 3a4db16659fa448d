package unnamed;

import main.Dialog;

/**
 * Remembers the selected row of the action menu, so the menu reopens on it.
 */
final class ActionMenuListener implements Action {
    ActionMenuListener(final SocialScreen screen) {
    }

    public void perform() {
        // Reads the row at run time, so it must run while the menu still holds the selection.
        SocialScreen.mainMenuIndex = Dialog.menuPanel.selectedRow;
    }
}
