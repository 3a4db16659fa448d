package unnamed;

// Action that does nothing
final class NoOpAction implements Action {
    NoOpAction(FarmScreen fs) { }
    /**
     * Intentionally empty.
     */
    public final void perform() { }
}
