/*
 * Menu action that opens the house screen's owner menu through showOwnerMenu.
 */
package unnamed;

final class OwnerMenuAction implements Action {

    private HouseScreen screen;
    
    OwnerMenuAction(HouseScreen screen) {
        this.screen = screen;
    }
    
    public final void perform() {
        this.screen.showOwnerMenu();
    }
}
