/*
 * Opens the friends screen's selection, passing null; the screen argument is not stored.
 */
package unnamed;

/**
 * Opens the friend list.
 */
final class FriendMenuAction implements Action {
    FriendMenuAction(final SocialScreen screen) {
    }

    public void perform() {
        FriendsScreen.getInstance().showSelect(null);
    }
}
