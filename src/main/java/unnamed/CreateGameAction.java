package unnamed;

import main.Dialog;

// Action to create a new game
final class CreateGameAction
implements Action {
    CreateGameAction(BoardMenuAction menuAction) {
    }

    public final void perform() {
        // Closes the dialog before requesting the table list.
        Dialog.closeDialog();
        RoomRequestSender.getInstance().requestTableList();
    }
}
