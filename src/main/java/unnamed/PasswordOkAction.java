package unnamed;

import main.Dialog;

final class PasswordOkAction implements Action {

    PasswordOkAction(PasswordAction passwordAction) {
    }

    /**
     * Sends the typed password with both trailing arguments at 0 and closes the box.
     */
    public final void perform() {
        HouseRequestSender.getInstance().setHousePassword(Dialog.inputScreen.panel.getText(), 0, 0);
        Dialog.closeOverlay();
    }
}
