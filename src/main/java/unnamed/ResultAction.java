/*
 * Action that, when performed, sends its stored id and choice to the game context as a result.
 */
package unnamed;

final class ResultAction implements Action {

    private final GameContext context;
    private final int id;
    private final byte choice;

    ResultAction(GameContext context, int id, byte choice) {
        this.context = context;
        this.id = id;
        this.choice = choice;
    }

    public final void perform() {
        this.context.sendResult(this.id, this.choice);
    }
}
