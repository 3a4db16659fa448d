package unnamed;

/**
 * Refuses the friend request of the player.
 */
final class RefuseFriendAction implements Action {
    private final Player player;

    RefuseFriendAction(final SocialScreen screen, Player player) {
        this.player = player;
    }

    public void perform() {
        // false is the refusal. The screen argument is not kept.
        CityRequestSender.getInstance().sendFriendAnswer(this.player.id, false);
    }
}
