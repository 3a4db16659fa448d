/*
 * Builds the chat window's menu afresh on each run and shows it through Dialog.menuPanel. "Close
 * tab" appears only when the current tab is not index 0, followed by "Close".
 */
package unnamed;

import java.util.Vector;

import main.Dialog;

final class TabMenuAction implements Action {
   /**
    * Read by CloseTabAction and CloseChatAction to reach the chat window.
    */
   final ChatWindow owner;

   TabMenuAction(ChatWindow chat) {
      this.owner = chat;
   }

   public final void perform() {
      Vector items = new Vector();
      if (this.owner.currentTab != 0) {
         items.addElement(new MenuItem("Close tab", new CloseTabAction(this)));
      }

      items.addElement(new MenuItem("Close", new CloseChatAction(this)));
      Dialog.menuPanel.show(items, 0);
   }
}
