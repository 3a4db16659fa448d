package unnamed;

// Action to go to a specific board
final class GoToBoardAction
implements Action {
    private BoardMenuAction menuAction;

    GoToBoardAction(BoardMenuAction menuAction) {
        this.menuAction = menuAction;
    }

    public final void perform() {
        // Opens the numeric input prompt for a board number.
        BoardScreen.goToBoard(this.menuAction.boardScreen);
    }
}
