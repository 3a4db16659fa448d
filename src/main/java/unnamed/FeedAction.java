package unnamed;

// Action: animal menu "Feeding(n)", throws chicken feed
final class FeedAction implements Action {
    private FarmScreen farm;
    FeedAction(FarmScreen fs) { farm = fs; }
    /**
     * Index 0 is the chicken feed, as the class comment says.
     */
    public final void perform() { farm.useFoodItem(0); }
}
