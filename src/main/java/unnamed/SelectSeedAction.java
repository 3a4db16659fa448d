package unnamed;

// Action: shop "Seeds" tab, buy prompt for seed type i (purchase type 0)
final class SelectSeedAction implements Action {
    private FarmScreen farm;
    private final int seedIndex;
    SelectSeedAction(FarmScreen fs, int i) { farm = fs; seedIndex = i; }
    public final void perform() {
        // The seed index is passed as is, whereas items add 101.
        FarmScreen.showBuyPrompt(farm, seedIndex, 0);
    }
}
