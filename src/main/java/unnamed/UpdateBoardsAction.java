/*
 * Update entry of the board menu. It shows a status message and asks again for the tables of the
 * board screen's current boardId.
 */
package unnamed;

import main.Dialog;

// Action to update/refresh board list
final class UpdateBoardsAction
implements Action {
    private BoardMenuAction menuAction;

    UpdateBoardsAction(BoardMenuAction menuAction) {
        this.menuAction = menuAction;
    }

    public final void perform() {
        Dialog.showStatus("Getting room list");
        RoomRequestSender.getInstance().requestTables(this.menuAction.boardScreen.boardId);
    }
}
