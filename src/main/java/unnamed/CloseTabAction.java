/*
 * Action that removes whichever chat tab is current when it runs, through ChatWindow.removeTab.
 */
package unnamed;

final class CloseTabAction implements Action {
   private TabMenuAction menu;

   CloseTabAction(TabMenuAction tabMenu) {
      this.menu = tabMenu;
   }

   public final void perform() {
      TabMenuAction tabMenu = this.menu;
      tabMenu.owner.removeTab(tabMenu.owner.getTab(tabMenu.owner.currentTab));
   }
}
