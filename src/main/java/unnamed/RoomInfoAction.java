/*
 * Closes the dialog and asks the server for information about the local player, identified by
 * their id.
 */
package unnamed;

import main.Dialog;
import main.GameMidlet;

// Room info action
final class RoomInfoAction
implements Action {
    RoomInfoAction(RoomScreen roomScreen) {
    }

    public final void perform() {
        Dialog.closeDialog();
        ServerClient.getInstance().requestInfo(GameMidlet.localPlayer.id);
    }
}
