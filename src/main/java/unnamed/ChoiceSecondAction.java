/*
 * Action bound to one ChoiceScreen; it passes that screen to the static ChoiceScreen.chooseSecond.
 */
package unnamed;

// Action to choose second
final class ChoiceSecondAction
implements Action {
    private ChoiceScreen screen;

    ChoiceSecondAction(ChoiceScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        ChoiceScreen.chooseSecond(this.screen);
    }
}
