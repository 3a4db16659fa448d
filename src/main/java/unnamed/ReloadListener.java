/*
 * Action that asks the friends screen to request its page again.
 */
package unnamed;

final class ReloadListener implements Action {
   ReloadListener(TossGame game) {
   }

   public final void perform() {
      FriendsScreen.getInstance().requestPage();
   }
}
