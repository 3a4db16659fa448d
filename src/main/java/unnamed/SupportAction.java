package unnamed;

import main.Dialog;
import main.GameMidlet;

/**
 * Calls the hotline when one is known; otherwise asks the server for support.
 */
final class SupportAction
  implements Action
{
  private LoginScreen screen;
  
  SupportAction(LoginScreen screen)
  {
    this.screen = screen;
  }
  
  public final void perform()
  {
    if (!this.screen.hotline.equals(""))
    {
      GameMidlet.openUrl("tel:" + this.screen.hotline);
      return;
    }
    // When offline, a busy notice is shown while the request waits for the connection to the
    // first server of the chosen city; the hotline answer (-52) closes it.
    if (!SocketClient.getInstance().connected)
    {
      Dialog.showStatus("Connecting");
      Dialog.closeOverlay();
      SocketClient.getInstance().connect(GameMidlet.serverUrl(this.screen.serverIndex, 1));
    }
    else
    {
      Dialog.closeDialog();
    }
    ServerClient.getInstance().sendRequest((byte)5, null);
  }
}
