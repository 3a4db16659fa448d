/*
 * Menu action that sends select with the local player's id and 2, then closes the dialog.
 */
package unnamed;

import main.Dialog;
import main.GameMidlet;

final class ContinueListener implements Action {
   ContinueListener(TossGame game) {
   }

   public final void perform() {
      FishingRequestSender.getInstance().select(GameMidlet.localPlayer.id, 2);
      Dialog.closeDialog();
   }
}
