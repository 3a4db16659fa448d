package unnamed;

// Action: updates the plot with state 0
final class ClearPlotAction implements Action {
    private FarmScreen farm;
    private final int plotIndex;
    ClearPlotAction(FarmScreen fs, int i) { farm = fs; plotIndex = i; }
    /**
     * Clears the plot by passing state 0 for this plot index.
     */
    public final void perform() {
        FarmScreen.updatePlant(farm, plotIndex, 0);
    }
}
