package unnamed;

// Action: Load messages
final class LoadMessagesAction implements Action {
    LoadMessagesAction(FarmScreen screen) { }
    /**
     * Delegates to the friends screen singleton.
     */
    public final void perform() { FriendsScreen.getInstance().loadMessages(); }
}
