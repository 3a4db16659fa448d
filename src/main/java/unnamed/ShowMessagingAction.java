package unnamed;

import main.Dialog;

/**
 * Callback run after an app launch that shows a "Messaging" notice.
 */
final class ShowMessagingAction implements Action {

    ShowMessagingAction(ConnectMessageAction cma) {
    }

    public final void run() {
        Dialog.showMessage("Messaging");
    }
}
