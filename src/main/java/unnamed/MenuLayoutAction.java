package unnamed;

final class MenuLayoutAction implements Action {

    private HouseScreen screen;
    
    MenuLayoutAction(HouseScreen screen) {
        this.screen = screen;
    }

    /**
     * Shows the visitors list.
     */
    public final void perform() {
        this.screen.showVisitors();
    }
}
