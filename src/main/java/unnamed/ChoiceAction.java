/*
 * Soft key action that hands the choice to the context's sendChoice.
 */
package unnamed;

final class ChoiceAction implements Action {

    private final GameContext context;

    ChoiceAction(GameContext context) {
        this.context = context;
    }

    public final void perform() {
        this.context.sendChoice();
    }
}
