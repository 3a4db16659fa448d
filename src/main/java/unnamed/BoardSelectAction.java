/*
 * Select soft-key action; it runs the board screen's tryJoin checks on the highlighted table.
 */
package unnamed;

// Action for board selection
final class BoardSelectAction
implements Action {
    private BoardScreen boardScreen;

    BoardSelectAction(BoardScreen boardScreen) {
        this.boardScreen = boardScreen;
    }

    public final void perform() {
        this.boardScreen.tryJoin();
    }
}
