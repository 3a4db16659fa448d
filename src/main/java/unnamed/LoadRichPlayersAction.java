/*
 * Action that asks the FriendsScreen singleton to load the rich-players list.
 */
package unnamed;

// Action: Load messages
final class LoadRichPlayersAction implements Action {
    LoadRichPlayersAction(FarmScreen screen) { }
    public final void perform() { FriendsScreen.getInstance().loadRichPlayers(); }
}
