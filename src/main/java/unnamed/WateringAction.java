package unnamed;

// Action: Watering, starts farm action 1 on the cursor plot
final class WateringAction implements Action {
    private FarmScreen farm;
    WateringAction(FarmScreen fs) { farm = fs; }
    /**
     * startAction is static and is handed the screen.
     */
    public final void perform() { FarmScreen.startAction(farm, (byte)1); }
}
