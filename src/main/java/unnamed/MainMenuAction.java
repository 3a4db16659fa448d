package unnamed;

// Action: farm soft key "Menu"
final class MainMenuAction implements Action {
    private FarmScreen farm;
    MainMenuAction(FarmScreen screen) { farm = screen; }
    /**
     * The screen is fixed at construction; each perform opens the farm menu again.
     */
    public final void perform() { farm.showFarmMenu(); }
}
