package unnamed;

// Action: sets mode 1
final class StartPrimaryAction implements Action {
    private FarmScreen farm;
    StartPrimaryAction(FarmScreen fs) { farm = fs; }
    /**
     * Switches the farm screen to mode 1.
     */
    public final void perform() { FarmScreen.setMode(farm, (byte)1); }
}
