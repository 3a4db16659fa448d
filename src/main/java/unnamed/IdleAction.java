package unnamed;

// Action that does nothing
final class IdleAction implements Action {
    IdleAction(FarmScreen fs) { }
    /**
     * Intentionally empty.
     */
    public final void perform() { }
}
