package unnamed;

// Action: sets the flag at the given index
final class MarkVisitedAction implements Action {
    private final int index;
    MarkVisitedAction(FarmScreen fs, int areaIndex) { this.index = areaIndex; }
    /**
     * The index must be within Creature.flags.
     */
    public final void perform() { Creature.flags[index] = true; }
}
