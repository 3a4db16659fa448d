/*
 * Begins placing a new item: resets the cursor, turns picking and editing on, selects the item at
 * the given index and replaces the soft keys with one left command.
 */
package unnamed;

final class PlaceItemAction implements Action {

    final HouseScreen screen;
    
    private final int index;
    
    private final String query;

    PlaceItemAction(HouseScreen screen, int index, String query) {
        this.screen = screen;
        this.index = index;
        this.query = query;
    }

    public final void perform() {
        HouseScreen.resetCursor(this.screen);
        HouseScreen.setPicking(this.screen, true);
        HouseScreen.setEditing(this.screen, true);
        HouseScreen.setSelectedItem(this.screen, this.index);

        // The button passes index and search query on to the confirm step.
        this.screen.leftCommand = new MenuItem("\u0110\u1eb7t", new PlaceItemConfirmAction(this, this.index, this.query));
        // Centre and right commands are cleared, so only the confirm command is offered while
        // placing.
        this.screen.centerCommand = null;
        this.screen.rightCommand = null;
    }
}
