/*
 * Registers the name typed in the shared input screen: a non-empty name shows a status, closes the
 * overlay, connects, then sends message -30 with the name and an empty string.
 */
package unnamed;

import main.Dialog;

final class AccountNameConfirmAction
  implements Action
{
  AccountNameConfirmAction(AccountNameAction accountNameAction) {}
  
  public final void perform()
  {
    String playerName;
    if (!(playerName = Dialog.inputScreen.panel.getText()).equals(""))
    {
      Dialog.showStatus("Registering...");
      Dialog.closeOverlay();
      ServerClient.getInstance().connect();
      MessageBuilder builder = ServerClient.getInstance();
      builder.begin((byte)-30);
      builder.writeString(playerName);
      builder.writeString("");
      builder.send();
    }
  }
}
