/*
 * Deletes the friend selected in the owning FriendsScreen through its deleteFriend.
 */
package unnamed;

final class DeleteFriendAction implements Action {

    private FriendsScreen owner;

    DeleteFriendAction(FriendsScreen fs) {
        owner = fs;
    }

    public final void perform() {
        owner.deleteFriend();
    }
}
