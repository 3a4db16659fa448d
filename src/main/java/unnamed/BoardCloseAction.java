/*
 * Close soft-key action; it passes its stored board screen to BoardScreen.leaveBoard, which
 * returns the player to the room list.
 */
package unnamed;

// Action to close board
final class BoardCloseAction
implements Action {
    private BoardScreen boardScreen;

    BoardCloseAction(BoardScreen boardScreen) {
        this.boardScreen = boardScreen;
    }

    public final void perform() {
        BoardScreen.leaveBoard(this.boardScreen);
    }
}
