package unnamed;

// Action: Send animal order
final class SendAnimalOrderAction implements Action {
    private final Creature creature;
    SendAnimalOrderAction(FarmScreen fs, Creature creature) {
        this.creature = creature;
    }
    public final void perform() {
        // Sends an order for this creature on the current farm.
        FarmRequests.getInstance().sendOrder(FarmScreen.currentFarmId, creature.id);
    }
}
