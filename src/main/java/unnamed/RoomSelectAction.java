/*
 * Select soft-key action; it calls the room screen's joinRoom for the highlighted row.
 */
package unnamed;

// Room selection action
final class RoomSelectAction
implements Action {
    private RoomScreen roomScreen;

    RoomSelectAction(RoomScreen roomScreen) {
        this.roomScreen = roomScreen;
    }

    public final void perform() {
        this.roomScreen.joinRoom();
    }
}
