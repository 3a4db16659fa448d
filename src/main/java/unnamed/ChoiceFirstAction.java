/*
 * Action bound to one ChoiceScreen; it passes that screen to the static ChoiceScreen.chooseFirst.
 */
package unnamed;

// Action to choose first
final class ChoiceFirstAction
implements Action {
    private ChoiceScreen screen;

    ChoiceFirstAction(ChoiceScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        ChoiceScreen.chooseFirst(this.screen);
    }
}
