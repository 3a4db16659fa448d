package unnamed;

// Action: soft key on a selected animal, opens the animal menu
final class AnimalMenuAction implements Action {
    private FarmScreen farm;
    AnimalMenuAction(FarmScreen fs) { farm = fs; }
    /**
     * Passes the stored farm screen to the static menu step.
     */
    public final void perform() { FarmScreen.showAnimalMenu(farm); }
}
