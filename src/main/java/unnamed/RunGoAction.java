package unnamed;

/**
 * Action that starts the game; the constructor argument is ignored.
 */
final class RunGoAction implements Action {

    RunGoAction(GameState gs) {
    }

    public final void perform() {
        GameState.start();
    }
}
