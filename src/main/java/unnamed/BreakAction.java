package unnamed;

// Action: clears the cursor plot, starting farm action 0
final class BreakAction implements Action {
    private FarmScreen farm;
    BreakAction(FarmScreen farmScreen) { farm = farmScreen; }
    /**
     * Starts action 0 on the screen this action was built with.
     */
    public final void perform() { FarmScreen.startAction(farm, (byte)0); }
}
