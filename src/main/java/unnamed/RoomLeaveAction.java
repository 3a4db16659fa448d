package unnamed;

import main.Dialog;

// Leave room action
final class RoomLeaveAction
implements Action {
    RoomLeaveAction(RoomScreen roomScreen) {
    }

    public final void perform() {
        Viewport viewport;
        (viewport = Dialog.viewport).active = false;
        Dialog.closeDialog();
        ServerClient.getInstance().goToScreen(9);
    }
}
