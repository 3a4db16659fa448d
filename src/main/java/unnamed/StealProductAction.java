package unnamed;

// Action: queued theft of an animal's product (a chicken's eggs or a cow's milk), sent when leaving the farm
final class StealProductAction implements Action {
    private final Creature creature;
    StealProductAction(FarmScreen fs, Creature creature) {
        this.creature = creature;
    }
    public final void perform() {
        // The creature id and the current farm are read at perform time, not when queued.
        FarmRequestSender.getInstance().collectProduct(FarmScreen.currentFarmId, creature.id);
    }
}
