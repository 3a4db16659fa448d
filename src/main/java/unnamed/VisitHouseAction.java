package unnamed;

final class VisitHouseAction implements Action {

    private final Actor actor;

    VisitHouseAction(HouseScreen screen, final Actor actor) {
        this.actor = actor;
    }

    /**
     * Requests a house visit for the actor's id.
     */
    public final void perform() {
        HouseRequestSender.getInstance().requestHouseVisit(this.actor.id);
    }
}
