package unnamed;

// Action: "Yes" to feeding a cow (1), pig (2) or dog (3): food appears in that trough
final class FoodAction implements Action {
    private final int index;
    FoodAction(FarmScreen fs, int foodCategory) { this.index = foodCategory; }
    /**
     * Creature.flags[1..3] show food in the cow, pig and dog troughs.
     */
    public final void perform() { Creature.flags[index] = true; }
}
