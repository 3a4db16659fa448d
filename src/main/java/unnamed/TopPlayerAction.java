/*
 * Loads the top player list into FriendsScreen and clears the room screen's center command, so
 * tapping a room row no longer joins it.
 */
package unnamed;

// Top player action
final class TopPlayerAction
implements Action {
    private RoomScreen roomScreen;

    TopPlayerAction(RoomScreen roomScreen) {
        this.roomScreen = roomScreen;
    }

    public final void perform() {
        FriendsScreen.getInstance().loadTopPlayers();
        this.roomScreen.centerCommand = null;
    }
}
