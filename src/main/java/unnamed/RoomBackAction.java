package unnamed;

// Action for the friend menu entry
final class RoomBackAction
implements Action {
    private RoomScreen roomScreen;

    RoomBackAction(RoomScreen roomScreen) {
        this.roomScreen = roomScreen;
    }

    public final void perform() {
        // Despite the class name, this opens the friends list.
        this.roomScreen.closeRoomList();
    }
}
