package unnamed;

import main.Dialog;

final class CloseDialogAction implements Action {
	private FriendManager2 owner;

	CloseDialogAction(FriendManager2 manager) {
		this.owner = manager;
	}

	public final void perform() {
		// Hides the dialog, closes the panel, then clears activeDialog so the manager holds no
		// stale dialog.
		DialogState state = Dialog.dialogState;

		state.visible = false;
		this.owner.panel.close();
		this.owner.activeDialog = null;
	}
}
