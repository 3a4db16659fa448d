package unnamed;

// Action: "God of trees" ranking (FriendsScreen tab 2)
final class ProfileAction implements Action {
    ProfileAction(FarmScreen fs) { }
    /**
     * Delegates to the friends screen singleton.
     */
    public final void perform() { FriendsScreen.getInstance().loadFriends(); }
}
