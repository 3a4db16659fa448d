/*
 * Shows the "Message sent" notice; the constructor ignores its context, both messages and the
 * phone number.
 */
package unnamed;

import main.Dialog;

/**
 * The registration message was sent.
 */
final class SmsSendAction implements Action {

    SmsSendAction(GameContext context, String message, String message2, String phoneNumber) {
    }

    public final void perform() {
        Dialog.showMessage("Message sent");
    }
}
