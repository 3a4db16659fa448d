/*
 * Menu action that cancels the fishing request and closes the dialog.
 */
package unnamed;

import main.Dialog;

final class FinishListener implements Action {
   FinishListener(TossGame game) {
   }

   public final void perform() {
      FishingRequestSender.getInstance().cancel();
      Dialog.closeDialog();
   }
}
