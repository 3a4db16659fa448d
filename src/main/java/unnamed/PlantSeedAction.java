package unnamed;

// Action: Plant seed at plot
final class PlantSeedAction implements Action {
    private FarmScreen farm;
    private final int plotIndex;
    PlantSeedAction(FarmScreen fs, int i) { farm = fs; plotIndex = i; }
    public final void perform() {
        // Passes the plot index into the same entry path used for item ids.
        FarmScreen.selectEntry(farm, plotIndex);
    }
}
