/*
 * Builds the board screen's menu and shows it through Dialog.menuPanel with the first entry
 * selected. It has five entries: four actions built from this object, plus SocialScreen's shared
 * event command.
 */
package unnamed;

import java.util.Vector;

import main.Dialog;

// Board menu action
final class BoardMenuAction
implements Action {
    /**
     * GoToBoardAction and UpdateBoardsAction read the board screen through this field.
     */
    final BoardScreen boardScreen;

    BoardMenuAction(BoardScreen boardScreen) {
        this.boardScreen = boardScreen;
    }

    public final void perform() {
        Vector options;
        (options = new Vector()).addElement(new MenuItem("Create new game", new CreateGameAction(this)));
        options.addElement(new MenuItem("Update", new UpdateBoardsAction(this)));
        options.addElement(new MenuItem("Go to board ...", new GoToBoardAction(this)));
        options.addElement(SocialScreen.getInstance().eventCommand);
        options.addElement(new MenuItem("Other options", new OtherOptionsAction(this)));
        Dialog.menuPanel.show(options, 0);
    }
}
