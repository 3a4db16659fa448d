package unnamed;

import main.Dialog;

final class CloseDialogAction implements Action {
	private FriendManager2 owner;

	CloseDialogAction(FriendManager2 manager) {
		this.owner = manager;
	}

	public final void perform() {
		// Hides the message dialog, then closes the manager's panel.
		Dialog.alertForm.visible = false;
		this.owner.close();
	}
}
