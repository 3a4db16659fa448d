package unnamed;

import main.Dialog;

/**
 * Remembers the selected row of the feelings menu, so the menu reopens on it.
 */
final class FeelingsMenuListener implements Action {
    /**
     * The screen argument is not kept; the index is stored statically.
     */
    FeelingsMenuListener(final SocialScreen screen) {
    }

    public void perform() {
        SocialScreen.feelingsMenuIndex = Dialog.menuPanel.selectedRow;
    }
}
