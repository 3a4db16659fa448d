package unnamed;

import main.Dialog;

/**
 * The registration message could not be sent.
 */
final class SmsFailAction implements Action {

    SmsFailAction(GameContext context) {
    }

    public final void perform() {
        // Shows the message only; nothing is resent.
        Dialog.showMessage("Sending message failed");
    }
}
