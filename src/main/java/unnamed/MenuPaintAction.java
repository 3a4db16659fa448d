package unnamed;

final class MenuPaintAction implements Action {

    private HouseScreen screen;
    
    MenuPaintAction(HouseScreen screen) {
        this.screen = screen;
    }
    
    /**
     * Shows the owner menu.
     */
    public final void perform() {
        this.screen.showOwnerMenu();
    }
}
