package unnamed;

final class RunLoPause implements Action {

    private RoomManager roomManager;

    RunLoPause(RoomManager roomManager) {
        this.roomManager = roomManager;
    }

    /**
     * Asks the room manager to refresh its room list when run.
     */
    public final void perform() {
        roomManager.refreshRooms();
    }
}
