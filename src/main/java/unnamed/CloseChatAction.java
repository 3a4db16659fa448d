/*
 * Action that re-enters the screen beneath the chat window and clears the window's previous-screen
 * reference.
 */
package unnamed;

final class CloseChatAction implements Action {
   private TabMenuAction menu;

   CloseChatAction(TabMenuAction tabMenu) {
      this.menu = tabMenu;
   }

   public final void perform() {
      this.menu.owner.previous.enter();
      this.menu.owner.previous = null;
   }
}
