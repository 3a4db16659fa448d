package unnamed;

import main.Dialog;

// Action: "Select" in the friend picker, visits that friend's farm
final class FriendsAction implements Action {
    private FarmScreen farm;
    FriendsAction(FarmScreen fs) { farm = fs; }
    public final void perform() {
        // The friend is read before clearScreen so the selection is taken while the dialogs are still
        // open.
        Actor friend = FriendsScreen.getFriendAt(FriendsScreen.getInstance().selectedIndex);
        Dialog.clearScreen();
        FarmScreen.sendFarmAction(friend.id);
    }
}
