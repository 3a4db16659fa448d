/*
 * Action that calls refresh on the ChoiceScreen it was built with.
 */
package unnamed;

// Refresh action
final class ChoiceRefreshAction
implements Action {
    private ChoiceScreen screen;

    ChoiceRefreshAction(ChoiceScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        this.screen.refresh();
    }
}
