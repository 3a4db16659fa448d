package unnamed;

final class KickVisitorAction implements Action {

    private final Actor actor;

    KickVisitorAction(HouseScreen screen, final Actor actor) {
        this.actor = actor;
    }

    /**
     * Sends the actor out of the house.
     */
    public final void perform() {
        // The id is read when the action runs, from the actor held since construction.
        HouseRequestSender.getInstance().requestKick(this.actor.id);
    }
}
