/*
 * Menu action that leaves fishing mode and then cancels the fishing request.
 */
package unnamed;

final class CloseListener implements Action {
   private TossGame game;

   CloseListener(TossGame game) {
      this.game = game;
   }

   public final void perform() {
      this.game.leaveFishing();
      FishingRequestSender.getInstance().cancel();
   }
}
