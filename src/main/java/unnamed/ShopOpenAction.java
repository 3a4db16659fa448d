package unnamed;

final class ShopOpenAction implements Action {

    private final Actor actor;

    ShopOpenAction(HouseScreen screen, final Actor actor) {
        this.actor = actor;
    }

    /**
     * Requests a house visit for the actor's id.
     */
    public final void perform() {
        HouseRequestSender.getInstance().requestHouseVisit(this.actor.id);
    }
}
