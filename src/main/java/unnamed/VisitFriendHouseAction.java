/*
 * Requests house info for the friend selected in FriendsScreen's current list and shows a "Please
 * wait..." status; the selected entry must be a Player or the cast throws.
 */
package unnamed;

import main.Dialog;

final class VisitFriendHouseAction implements Action {

    VisitFriendHouseAction(HouseScreen screen) {
    }

    public final void perform() {
        final Actor actor = 
        		(Player)FriendsScreen.currentItems.elementAt(FriendsScreen.getInstance().selectedIndex);
        HouseRequestSender.getInstance().requestHouseInfo(actor.id);
        Dialog.showStatus("Please wait...");
    }
}
