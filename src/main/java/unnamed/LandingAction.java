package unnamed;

// Action: plot menu "Landing", clears the plot (asks first if a live crop is on it)
final class LandingAction implements Action {
    private FarmScreen farm;
    private final CropPlot crop;
    LandingAction(FarmScreen screen, CropPlot plot) { farm = screen; crop = plot; }
    /**
     * Passes the plot given at construction; the screen decides whether to ask first.
     */
    public final void perform() { FarmScreen.confirmRemovePlant(farm, crop); }
}
