/*
 * Shows a yes/no prompt; only confirming runs the ExitAction that ends the MIDlet.
 */
package unnamed;

import main.Dialog;

final class ExitConfirmAction
  implements Action
{
  ExitConfirmAction(LoginScreen loginScreen) {}
  
  public final void perform()
  {
    Dialog.showConfirm("Do you want to exit ?", new ExitAction(this));
  }
}
