/*
 * Opens the shared options screen; the screen argument is not kept.
 */
package unnamed;

final class OptionAction implements Action {
    OptionAction(final BaseScreen screen) {
    }

    @Override
    public void perform() {
        OptionScreen.getInstance().show();
    }
}
