/*
 * Shows a "Messaging" message; the ConnectMessageAction argument is not kept.
 */
package unnamed;

import main.Dialog;

final class ShowMessagingAction implements Action {

    ShowMessagingAction(ConnectMessageAction cma) {
    }

    public final void perform() {
        Dialog.showMessage("Messaging");
    }
}
