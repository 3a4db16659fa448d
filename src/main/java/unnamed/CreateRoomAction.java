/*
 * Closes the dialog, preloads the board screen's images, and then asks the server for the table
 * list.
 */
package unnamed;

import main.Dialog;

// Create room action
final class CreateRoomAction
implements Action {
    CreateRoomAction(RoomMenuAction menuAction) {
    }

    public final void perform() {
        Dialog.closeDialog();
        BoardScreen.loadResources();
        RoomRequestSender.getInstance().requestTableList();
    }
}
