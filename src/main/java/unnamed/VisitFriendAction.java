package unnamed;

import main.Dialog;

// Action: Visit friend's farm
final class VisitFriendAction implements Action {
    private FarmScreen farm;
    VisitFriendAction(FarmScreen fs) { farm = fs; }
    public final void perform() {
        // The friend is read before clearScreen so the selection is taken while the dialogs are still
        // open.
        Actor friend = FriendsScreen.getFriendAt(FriendsScreen.getInstance().selectedIndex);
        // an empty list, as with Messaging, selects no one
        if (friend == null) return;
        Dialog.clearScreen();
        FarmScreen.sendFarmAction(friend.id);
    }
}
