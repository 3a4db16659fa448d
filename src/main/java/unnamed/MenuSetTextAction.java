package unnamed;

final class MenuSetTextAction implements Action {

    private HouseScreen screen;

    private final String text;

    MenuSetTextAction(HouseScreen screen, String text) {
        this.screen = screen;
        this.text = text;
    }

    /**
     * Shows search results for the stored text.
     */
    public final void perform() {
        HouseScreen.showSearchResults(this.screen, this.text);
    }
}
