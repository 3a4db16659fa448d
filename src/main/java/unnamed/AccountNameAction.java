package unnamed;

import main.Dialog;

/**
 * Asks for an account name in an input box of mode ACCOUNT.
 */
final class AccountNameAction implements Action
{
  private LoginScreen screen;
  
  AccountNameAction(final LoginScreen screen) {
      this.screen = screen;
  }
  
  public final void perform() {
      Dialog.inputScreen.show("Account name", new AccountNameConfirmAction(this), InputField.ACCOUNT);
      Dialog.activeInput = Dialog.inputScreen;
  }
}
