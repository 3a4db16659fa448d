package unnamed;

// Action: Load friends
final class LoadFriendsAction implements Action {
    LoadFriendsAction(FarmScreen screen) { }
    /**
     * Delegates to the friends screen singleton.
     */
    public final void perform() { FriendsScreen.getInstance().loadFriends(); }
}
