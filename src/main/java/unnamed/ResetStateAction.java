package unnamed;

// Action: resets the farm screen state
final class ResetStateAction implements Action {
    private FarmScreen farm;
    ResetStateAction(FarmScreen fs) { farm = fs; }
    public final void perform() {
        // Resets the state of the farm screen passed at construction.
        farm.resetState();
    }
}
