package unnamed;

// Action: farm soft key "Menu"
final class MainMenuAction implements Action {
    private FarmScreen farm;
    MainMenuAction(FarmScreen fs) { farm = fs; }
    public final void perform() { farm.showFarmMenu(); }
}
