/*
 * Ends an edit session: clears the selection and mode, sends the cells only when they differ from
 * the saved copy, recentres on spawn, leaves edit mode and resets the soft-key commands.
 */
package unnamed;

import main.Dialog;

final class FinishEditAction implements Action {

    private HouseScreen screen;

    FinishEditAction(HouseScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        HouseScreen.setSelectedItem(this.screen, -1);
        HouseScreen.setMode(this.screen, -1);

        boolean changed = false;
        // savedTiles must be non-null here and GameState.cells at least as long; the first
        // differing cell stops the scan.
        for (int idx = 0; idx < this.screen.savedTiles.length; ++idx) {
            if (this.screen.savedTiles[idx] != GameState.cells[idx]) {
                changed = true;
                break;
            }
        }
        if (changed) {
            HouseRequestSender.getInstance().sendSelection(GameState.cells, 0);
            Dialog.showStatus("Please wait...");
        }

        HouseScreen.recenterOnSpawn(screen);
        HouseScreen.setEditing(screen, false);

        this.screen.leftCommand = SocialScreen.getInstance().chatCommand;
        this.screen.centerCommand = this.screen.menu;
        this.screen.leftCommand = null;
        this.screen.rightCommand = null;
    }
}
