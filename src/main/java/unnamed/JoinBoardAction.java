/*
 * Confirms the password prompt opened after Go to board. It sends a join for pendingId on the
 * current boardId with the typed password, then closes the prompt.
 */
package unnamed;

import main.Dialog;

// Action to join a board with password
final class JoinBoardAction
implements Action {
    private BoardScreen boardScreen;

    JoinBoardAction(BoardScreen boardScreen) {
        this.boardScreen = boardScreen;
    }

    public final void perform() {
        RoomRequestSender.getInstance().joinTable(this.boardScreen.boardId, (byte)this.boardScreen.pendingId, Dialog.inputScreen.panel.getText());
        Dialog.showStatus("Please wait...");
        Dialog.closeOverlay();
    }
}
