package unnamed;

/**
 * Refuses the friend request of the player and goes back to the social screen.
 */
final class RefuseFriendAction implements Action {
    private SocialScreen screen;
    private final Player player;

    RefuseFriendAction(final SocialScreen screen, Player player) {
        this.screen = screen;
        this.player = player;
    }

    public void perform() {
        Shop.getInstance().sendFriendAnswer(this.player.id, false);
        this.screen.enter();
    }
}
