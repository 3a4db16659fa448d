/*
 * Menu action that calls refreshRooms on the room manager given at construction.
 */
package unnamed;

final class RefreshRoomsAction implements Action {

    private RoomManager roomManager;

    RefreshRoomsAction(RoomManager roomManager) {
        this.roomManager = roomManager;
    }

    public final void perform() {
        roomManager.refreshRooms();
    }
}
