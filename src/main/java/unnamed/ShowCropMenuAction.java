package unnamed;

// Action: Show crop detail sub-menu
final class ShowCropMenuAction implements Action {
    private FarmScreen farm;
    private final CropInfo crop;
    ShowCropMenuAction(FarmScreen fs, CropInfo i) { farm = fs; crop = i; }
    /**
     * Opens the detail sub-menu for the crop captured at construction.
     */
    public final void perform() { farm.showCropMenu(crop); }
}
