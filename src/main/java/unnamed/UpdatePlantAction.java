package unnamed;

// Action: updates the plot (index + 101) with state 2
final class UpdatePlantAction implements Action {
    private FarmScreen farm;
    private final int plotIndex;
    UpdatePlantAction(FarmScreen fs, int i) { farm = fs; plotIndex = i; }
    public final void perform() {
        // Plot ids are offset by 101 here, so plot 0 is sent as 101.
        FarmScreen.updatePlant(farm, plotIndex + 101, 2);
    }
}
