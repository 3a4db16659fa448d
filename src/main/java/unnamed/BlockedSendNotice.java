/*
 * Action that pops up a message dialog built from the friend's nick, the local player's
 * upper-cased name and the friend's note.
 */
package unnamed;

import main.Dialog;
import main.GameMidlet;

final class BlockedSendNotice implements Action {
	private final Friend entry;

	BlockedSendNotice(FriendManager2 manager, Friend friend) {
		this.entry = friend;
	}

	public final void perform() {
		Dialog.showMessage(new StringBuffer("Cannot send message,wait: ").append(this.entry.nick).append(GameMidlet.localPlayer.name.toUpperCase()).append(" Send to ").append(this.entry.note).toString());
	}
}
