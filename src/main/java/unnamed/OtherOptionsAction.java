package unnamed;

// Action for other options menu
final class OtherOptionsAction
implements Action {
    OtherOptionsAction(BoardMenuAction menuAction) {
    }

    public final void perform() {
        // Reuses the room screen's menu from the board screen.
        RoomScreen.getInstance().showMenu();
    }
}
