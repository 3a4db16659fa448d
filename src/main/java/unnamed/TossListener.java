/*
 * Toss menu action: resets the social screen unless the local player holds pose 2 or 13, sends
 * request 82, closes the dialog and clears the center command.
 */
package unnamed;

import main.Dialog;
import main.GameMidlet;

final class TossListener implements Action {
   private TossGame game;

   TossListener(TossGame game) {
      this.game = game;
   }

   public final void perform() {
      if(GameMidlet.localPlayer.state != 2 && GameMidlet.localPlayer.state != 13) {
         SocialScreen.getInstance().resetScreen();
      }

      MessageBuilder builder;
      (builder = FishingRequestSender.getInstance()).begin((byte)82);
      builder.send();
      Dialog.closeDialog();
      this.game.centerCommand = null;
   }
}
