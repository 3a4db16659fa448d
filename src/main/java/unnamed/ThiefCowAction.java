package unnamed;

// Action: queued theft of a cow's milk, sent when leaving the farm
final class ThiefCowAction implements Action {
    private final Creature creature;
    ThiefCowAction(FarmScreen fs, Creature creature) {
        this.creature = creature;
    }
    public final void perform() {
        FarmRequestSender.getInstance().collectProduct(FarmScreen.currentFarmId, creature.id);
    }
}
