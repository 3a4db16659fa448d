/*
 * Sends GameState.cells through sendSelection with a second argument of 1 and shows a "Please
 * wait..." status.
 */
package unnamed;

import main.Dialog;

final class ExitWorldAction implements Action {

    ExitWorldAction(HouseScreen screen) {
    }

    public final void perform() {
        HouseRequestSender.getInstance().sendSelection(GameState.cells, 1);
        Dialog.showStatus("Please wait...");
    }
}
