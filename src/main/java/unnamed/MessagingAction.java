/*
 * Opens a chat with the player selected in the given friends screen, but only when the list has
 * items.
 */
package unnamed;

final class MessagingAction implements Action {

    private FriendsScreen owner;

    MessagingAction(FriendsScreen fs) {
        owner = fs;
    }

    public final void perform() {
        if (FriendsScreen.currentItems.size() > 0) {
            owner.openChat();
        }
    }
}
