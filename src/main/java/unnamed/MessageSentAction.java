package unnamed;

import main.Dialog;

final class MessageSentAction implements Action {

    MessageSentAction(MessageSendAction parent) {
    }

    @Override
    public void run() {
        Dialog.showMessage("Message sent");
    }
}
