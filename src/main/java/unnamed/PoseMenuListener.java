package unnamed;

import main.Dialog;

/**
 * Remembers the selected row of the pose menu, so the menu reopens on it.
 */
final class PoseMenuListener implements Action {
    PoseMenuListener(final SocialScreen screen) {
    }

    public void perform() {
        // A static field shared by every pose menu. The screen argument is ignored.
        SocialScreen.actionMenuIndex = Dialog.menuPanel.selectedRow;
    }
}
