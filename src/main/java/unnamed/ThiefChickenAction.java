package unnamed;

// Action: queued theft of a chicken's eggs, sent when leaving the farm
final class ThiefChickenAction implements Action {
    private final Creature creature;
    ThiefChickenAction(FarmScreen fs, Creature creature) {
        this.creature = creature;
    }
    public final void perform() {
        FarmRequestSender.getInstance().collectProduct(FarmScreen.currentFarmId, creature.id);
    }
}
