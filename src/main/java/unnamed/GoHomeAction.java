/*
 * Requests house info for the local player's own id and shows a "Please wait..." status.
 */
package unnamed;

import main.Dialog;
import main.GameMidlet;

final class GoHomeAction implements Action {

    GoHomeAction(HouseScreen screen) {
    }

    public final void perform() {
        HouseRequestSender.getInstance().requestHouseInfo(GameMidlet.localPlayer.id);
        Dialog.showStatus("Please wait...");
    }
}
