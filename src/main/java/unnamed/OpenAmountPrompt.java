/*
 * Action that reloads the friend list in owner mode 0; otherwise it opens a numeric amount prompt
 * confirmed by SendMoneyAction.
 */
package unnamed;

import main.Dialog;

final class OpenAmountPrompt implements Action {
	private FriendManager2 owner;

	OpenAmountPrompt(FriendManager2 manager) {
		this.owner = manager;
	}

	public final void perform() {
		if (this.owner.mode == 0) {
			this.owner.reloadList();
		} else {
			Dialog.inputScreen.show("Amount: ", new SendMoneyAction(this.owner), InputField.NUMBER);
			Dialog.activeInput = Dialog.inputScreen;
		}
	}
}
