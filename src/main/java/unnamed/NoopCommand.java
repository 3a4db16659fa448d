package unnamed;

/**
 * Action that does nothing; the constructor argument is ignored.
 */
final class NoopCommand implements Action {

    NoopCommand(TossGame tossGame) {}

    public final void perform() {}
}
