package unnamed;

// Action: closing the arrest notice; the queued steals are dropped, not sent
final class ArrestedAction implements Action {
    private FarmScreen farm;
    /**
     * Acts on the farm screen it was built with.
     */
    ArrestedAction(FarmScreen farmScreen) { farm = farmScreen; }
    public final void perform() { farm.clearAndReset(); }
}
