/*
 * Action that only makes the game leave fishing mode.
 */
package unnamed;

final class RetryListener implements Action {
   private TossGame game;

   RetryListener(TossGame game) {
      this.game = game;
   }

   public final void perform() {
      this.game.leaveFishing();
   }
}
