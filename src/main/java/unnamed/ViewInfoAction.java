/*
 * Runs SocialScreen.requestInfo; the screen passed to the constructor is ignored.
 */
package unnamed;

final class ViewInfoAction implements Action {
    ViewInfoAction(final SocialScreen socialScreen) {
    }

    @Override
    public void perform() {
        SocialScreen.requestInfo();
    }
}
