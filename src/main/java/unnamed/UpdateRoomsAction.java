/*
 * Update entry of the room menu; it shows a status message and asks the server for the room list
 * again.
 */
package unnamed;

import main.Dialog;

// Update rooms action
final class UpdateRoomsAction
implements Action {
    UpdateRoomsAction(RoomMenuAction menuAction) {
    }

    public final void perform() {
        Dialog.showStatus("Getting room list");
        RoomRequestSender.getInstance().requestRoomList();
    }
}
