package unnamed;

import main.Dialog;

/**
 * The message the server asked for could not be sent.
 */
final class ErrorAction implements Action {

    ErrorAction(MessageSendAction parent) {
    }

    public final void perform() {
        // Only shows the message; nothing is retried or closed.
        Dialog.showMessage("Sending message failed");
    }
}
