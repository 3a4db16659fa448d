/*
 * Shows a "Message sent" dialog when run, as the success callback of MessageSendAction.
 */
package unnamed;

import main.Dialog;

final class MessageSentAction implements Action {

    MessageSentAction(MessageSendAction parent) {
    }

    @Override
    public void perform() {
        Dialog.showMessage("Message sent");
    }
}
