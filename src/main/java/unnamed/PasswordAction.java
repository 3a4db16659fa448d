/*
 * Opens the shared input screen in password mode and makes it the active input; its OK step is
 * PasswordOkAction.
 */
package unnamed;

import main.Dialog;

final class PasswordAction implements Action {

    PasswordAction(HouseScreen screen) {
    }

    public final void perform() {
        Dialog.inputScreen.show("M\u1eadt kh\u1ea9u", new PasswordOkAction(this), InputField.PASSWORD);
        Dialog.activeInput = Dialog.inputScreen;
    }
}
