package unnamed;

/**
 * Accepts the friend request of the player, adds the player to a loaded friend list and goes back
 * to the social screen.
 */
final class AcceptFriendAction implements Action {
    private SocialScreen screen;
    private final Player player;

    AcceptFriendAction(final SocialScreen screen, Player player) {
        this.screen = screen;
        this.player = player;
    }

    public void perform() {
        Shop.getInstance().sendFriendAnswer(this.player.id, true);
        if (FriendsScreen.friendList != null) {
            FriendsScreen.getInstance().addFriend(this.player);
        }
        this.screen.enter();
    }
}
