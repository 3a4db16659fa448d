package unnamed;

import main.Dialog;

/**
 * Remembers the selected row of the feelings menu, so the menu reopens on it.
 */
final class OptionListener implements Action {
    OptionListener(final SocialScreen screen) {
    }

    public void perform() {
        SocialScreen.giftMenuIndex = Dialog.menuPanel.selectedRow;
    }
}
