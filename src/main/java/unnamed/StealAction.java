package unnamed;

// Action: queued steal of a ripe plot, sent when leaving the farm
final class StealAction implements Action {
    private final int plotIndex;
    StealAction(FarmScreen fs, int plot) { plotIndex = plot; }
    public final void perform() {
        // currentFarmId is read when performed, so it must still name the farm being left.
        FarmRequestSender.getInstance().steal(FarmScreen.currentFarmId, plotIndex);
    }
}
