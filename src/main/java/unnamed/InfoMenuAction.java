package unnamed;

// Action: farm menu "Info", the rankings and one's own details
final class InfoMenuAction implements Action {
    /**
     * The screen is fixed at construction; each perform opens the menu again.
     */
    private FarmScreen farm;
    InfoMenuAction(FarmScreen fs) { farm = fs; }
    public final void perform() { farm.showInfoMenu(); }
}
