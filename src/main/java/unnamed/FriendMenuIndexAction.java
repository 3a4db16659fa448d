package unnamed;

import main.Dialog;

/**
 * Maps the menu row to a friend menu index in 1..6 by adding 2 and wrapping, e.g. row 5 gives 7,
 * which becomes 1.
 */
final class FriendMenuIndexAction implements Action {
    FriendMenuIndexAction(final SocialScreen socialScreen) {
    }

    @Override
    public void perform() {
        if ((SocialScreen.friendMenuIndex = Dialog.menuPanel.selectedRow + 2) > 6) {
            SocialScreen.friendMenuIndex -= 6;
        }
    }
}
