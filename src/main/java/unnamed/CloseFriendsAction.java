/*
 * Leaves the given friends screen through FriendsScreen.closeScreen, which re-enters its parent
 * screen.
 */
package unnamed;

final class CloseFriendsAction implements Action {

    private FriendsScreen owner;

    CloseFriendsAction(FriendsScreen fs) {
        owner = fs;
    }

    public final void perform() {
        FriendsScreen.closeScreen(owner);
    }
}
