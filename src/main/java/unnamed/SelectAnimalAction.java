package unnamed;

// Action: shop "Seeds" tab, buy prompt for an animal
final class SelectAnimalAction implements Action {
    private FarmScreen farm;
    private final AnimalType animal;
    SelectAnimalAction(FarmScreen fs, AnimalType animalDef) { farm = fs; animal = animalDef; }
    /**
     * Only opens the buy choice; it sends no request itself.
     */
    public final void perform() { farm.showAnimalBuyChoice(animal); }
}
