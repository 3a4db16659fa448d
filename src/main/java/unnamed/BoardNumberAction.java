/*
 * Confirms the Go to board number prompt by parsing the typed text into pendingId and then asking
 * for a password.
 */
package unnamed;

import main.Dialog;

// Action for board number input
final class BoardNumberAction
implements Action {
    private BoardScreen boardScreen;

    BoardNumberAction(BoardScreen boardScreen) {
        this.boardScreen = boardScreen;
    }

    public final void perform() {
        try {
            this.boardScreen.pendingId = Integer.parseInt(Dialog.inputScreen.panel.getText());
        }
        catch (Exception e) {
            return;
        }
        this.boardScreen.showPasswordPrompt();
    }
}
