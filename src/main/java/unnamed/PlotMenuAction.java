package unnamed;

// Action: soft key on a selected animal, opens the animal menu
final class PlotMenuAction implements Action {
    private FarmScreen farm;
    PlotMenuAction(FarmScreen fs) { farm = fs; }
    public final void perform() { FarmScreen.showAnimalMenu(farm); }
}
