package unnamed;

// Action: Send plant order
final class SendPlantOrderAction implements Action {
    private final Creature creature;
    SendPlantOrderAction(FarmScreen fs, Creature creature) {
        this.creature = creature;
    }
    public final void perform() {
        // Same request as the animal order, keyed by the creature id.
        FarmRequests.getInstance().sendOrder(FarmScreen.currentFarmId, creature.id);
    }
}
