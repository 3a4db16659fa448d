package unnamed;

/**
 * Accepts the friend request of the player and adds the player to a loaded friend list.
 */
final class AcceptFriendAction implements Action {
    private final Player player;

    AcceptFriendAction(final SocialScreen screen, Player player) {
        this.player = player;
    }

    public void perform() {
        CityRequestSender.getInstance().sendFriendAnswer(this.player.id, true);
        // The answer is always sent; the local list changes only if it has been loaded.
        if (FriendsScreen.friendList != null) {
            FriendsScreen.getInstance().addFriend(this.player);
        }
    }
}
