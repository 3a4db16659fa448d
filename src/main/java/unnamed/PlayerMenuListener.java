package unnamed;

import main.Dialog;

/**
 * Remembers the selected row of the player menu, so the menu reopens on it.
 */
final class PlayerMenuListener implements Action {
    PlayerMenuListener(final SocialScreen socialScreen) {
    }

    @Override
    public void perform() {
        // The row is stored statically, so it outlives this listener. The screen argument is
        // ignored.
        SocialScreen.friendMenuIndex = Dialog.menuPanel.selectedRow;
    }
}
