/*
 * Confirmed exit: tells the platform to destroy the running MIDlet.
 */
package unnamed;

import main.GameMidlet;

final class ExitAction
  implements Action
{
  ExitAction(ExitConfirmAction exitConfirmAction) {}
  
  public final void perform()
  {
    GameMidlet.midlet.notifyDestroyed();
  }
}
