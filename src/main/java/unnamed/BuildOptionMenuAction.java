/*
 * Has the social screen it was built with rebuild its option menu.
 */
package unnamed;

final class BuildOptionMenuAction implements Action {
    private SocialScreen screen;

    BuildOptionMenuAction(final SocialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void perform() {
        this.screen.buildOptionMenu();
    }
}
