package unnamed;

// Action: feeds the trough at the given index (1 cow, 2 pig, 3 dog) with its food, 107 + index
final class FeedTroughAction implements Action {
    private final int index;
    FeedTroughAction(FarmScreen screen, int foodCategory) { this.index = foodCategory; }
    /**
     * The index must be within Creature.troughFed.
     */
    public final void perform() {
        // An index outside troughFed throws ArrayIndexOutOfBoundsException here, before any
        // feeding call.
        Creature.troughFed[index] = true;
        FarmScreen.feedAnimal(index, index);
    }
}
