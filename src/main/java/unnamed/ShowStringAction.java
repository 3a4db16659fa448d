/*
 * Action that shows, in a message dialog, a text fixed at construction.
 */
package unnamed;

import main.Dialog;

final class ShowStringAction implements Action {
	private final String text;

	ShowStringAction(FriendManager2 manager, String text) {
		this.text = text;
	}

	public final void perform() {
		Dialog.showMessage(this.text);
	}
}
