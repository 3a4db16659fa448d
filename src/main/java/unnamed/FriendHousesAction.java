/*
 * Menu action that shows the house screen's visitor list through showVisitors.
 */
package unnamed;

final class FriendHousesAction implements Action {

    private HouseScreen screen;
    
    FriendHousesAction(HouseScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        this.screen.showVisitors();
    }
}
