package unnamed;

import main.Dialog;

/**
 * An option of a message, confirm or choice dialog: closes the dialog, then runs the option's
 * action (none for OK, No and Cancel).
 */
public final class DialogOption implements Action {
    private final Action action;

    public DialogOption(Action action) {
        this.action = action;
    }

    public final void perform() {
        // Closed first, so an action that opens a new dialog keeps it open.
        Dialog.closeDialog();
        if (this.action != null) {
            this.action.perform();
        }
    }
}
