package unnamed;

// Action for the friend menu entry
final class RoomFriendsAction
implements Action {
    private RoomScreen roomScreen;

    RoomFriendsAction(RoomScreen roomScreen) {
        this.roomScreen = roomScreen;
    }

    /**
     * The friend entry only closes the room list; it sends no request.
     */
    public final void perform() {
        this.roomScreen.closeRoomList();
    }
}
