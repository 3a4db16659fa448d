/*
 * Reloads the friends screen's current tab page through requestPage.
 */
package unnamed;

final class UpdateFriendsAction implements Action {

    private FriendsScreen owner;

    UpdateFriendsAction(FriendsScreen fs) {
        owner = fs;
    }

    public final void perform() {
        owner.requestPage();
    }
}
