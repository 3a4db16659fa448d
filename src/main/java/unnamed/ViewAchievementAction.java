/*
 * Returns to the friends screen's parent and calls openItem with the selected player's id and 2.
 * It then clears the screen.
 */
package unnamed;

import main.Dialog;

final class ViewAchievementAction implements Action {

    private FriendsScreen owner;

    ViewAchievementAction(FriendsScreen fs) {
        owner = fs;
    }

    public final void perform() {
        owner.parentScreen.enter();
        CityRequestSender.getInstance().openItem(((Player) FriendsScreen.currentItems.elementAt(owner.selectedIndex)).id, 2);
        Dialog.clearScreen();
    }
}
