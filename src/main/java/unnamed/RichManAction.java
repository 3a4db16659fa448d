/*
 * Loads the rich player list into FriendsScreen and clears the room screen's center command, so
 * tapping a room row no longer joins it.
 */
package unnamed;

// Rich man action
final class RichManAction
implements Action {
    private RoomScreen roomScreen;

    RichManAction(RoomScreen roomScreen) {
        this.roomScreen = roomScreen;
    }

    public final void perform() {
        FriendsScreen.getInstance().loadRichPlayers();
        this.roomScreen.centerCommand = null;
    }
}
