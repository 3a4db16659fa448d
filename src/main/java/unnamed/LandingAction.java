package unnamed;

// Action: plot menu "Landing", clears the plot (asks first if a live crop is on it)
final class LandingAction implements Action {
    private FarmScreen farm;
    private final CropPlot crop;
    LandingAction(FarmScreen fs, CropPlot plot) { farm = fs; crop = plot; }
    public final void perform() { FarmScreen.confirmRemovePlant(farm, crop); }
}
