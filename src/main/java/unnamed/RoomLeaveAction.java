/*
 * Close soft-key action: it disables the viewport, closes the dialog, and asks ServerClient to
 * switch to screen 9.
 */
package unnamed;

import main.Dialog;

// Leave room action
final class RoomLeaveAction
implements Action {
    RoomLeaveAction(RoomScreen roomScreen) {
    }

    public final void perform() {
        Dialog.viewport.active = false;
        Dialog.closeDialog();
        ServerClient.getInstance().goToScreen(9);
    }
}
