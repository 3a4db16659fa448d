/*
 * Opens the friends screen's options menu through buildMenu.
 */
package unnamed;

final class OpenMenuAction implements Action {

    private FriendsScreen owner;

    OpenMenuAction(FriendsScreen fs) {
        owner = fs;
    }

    public final void perform() {
        owner.buildMenu();
    }
}
