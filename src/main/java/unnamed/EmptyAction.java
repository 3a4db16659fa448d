package unnamed;

/**
 * Action that does nothing; the constructor argument is ignored.
 */
final class EmptyAction implements Action {

    EmptyAction(GameState gs) {
    }

    public final void perform() {
    }
}
