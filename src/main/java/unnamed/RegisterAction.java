package unnamed;

import main.Dialog;

/**
 * Accepting the terms: shows a status, closes the overlay, stores the typed password as
 * pendingPassword, and leaves registration mode.
 */
final class RegisterAction
  implements Action
{
  private LoginScreen screen;
  
  RegisterAction(LoginScreen screen)
  {
    this.screen = screen;
  }
  
  public final void perform()
  {
    Dialog.showStatus("Registering...");
    Dialog.closeOverlay();
    this.screen.pendingPassword = this.screen.passwordField.getText();
    LoginScreen.clearRegistering(this.screen, false);
  }
}
