/*
 * Other options entry; it opens the room screen's second menu of player information, top players,
 * rich players and friends.
 */
package unnamed;

// Room options action
final class RoomOptionsAction
implements Action {
    private RoomMenuAction menuAction;

    RoomOptionsAction(RoomMenuAction menuAction) {
        this.menuAction = menuAction;
    }

    public final void perform() {
        this.menuAction.roomScreen.showMenu();
    }
}
