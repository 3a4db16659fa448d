package unnamed;

// Action: tile soft key on a plot, acts on the plot in front of the player
final class FarmMenuAction implements Action {
    private FarmScreen farm;
    FarmMenuAction(FarmScreen fs) { farm = fs; }
    /**
     * Same handling as a touch on the plot in front of the player.
     */
    public final void perform() { farm.onTouch(); }
}
