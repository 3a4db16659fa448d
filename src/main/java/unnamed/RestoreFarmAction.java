package unnamed;

// Action: Restore farm
final class RestoreFarmAction implements Action {
    private FarmScreen farm;
    RestoreFarmAction(FarmScreen fs) { farm = fs; }
    /**
     * Restores the farm held by this action.
     */
    public final void perform() { FarmScreen.restoreFarm(farm); }
}
