/*
 * Action that asks the FriendsScreen singleton to load the top-players list.
 */
package unnamed;

// Action: Load friends
final class LoadTopPlayersAction implements Action {
    LoadTopPlayersAction(FarmScreen screen) { }
    public final void perform() { FriendsScreen.getInstance().loadTopPlayers(); }
}
