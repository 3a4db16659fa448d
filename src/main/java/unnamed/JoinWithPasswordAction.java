/*
 * Confirms the password prompt for a locked table chosen in the grid. It looks up the table still
 * at the board screen's selectedIndex, sends a join with that table's number and the typed
 * password, then closes the overlay.
 */
package unnamed;

import main.Dialog;

// Action to join a room with a password
final class JoinWithPasswordAction
implements Action {
    private BoardScreen boardScreen;

    JoinWithPasswordAction(BoardScreen boardScreen) {
        this.boardScreen = boardScreen;
    }

    public final void perform() {
        TableInfo item = (TableInfo)this.boardScreen.games.elementAt(this.boardScreen.selectedIndex);
        RoomRequestSender.getInstance().joinTable(this.boardScreen.boardId, item.number, Dialog.inputScreen.panel.getText());
        Dialog.showStatus("Login with password..");
        Dialog.closeOverlay();
    }
}
