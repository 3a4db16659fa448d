/*
 * Requests the next page of the rich or top players list through requestNextPage.
 */
package unnamed;

final class ViewMoreAction implements Action {

    private FriendsScreen owner;

    ViewMoreAction(FriendsScreen fs) {
        owner = fs;
    }

    public final void perform() {
        owner.requestNextPage();
    }
}
