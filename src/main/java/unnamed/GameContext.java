package unnamed;

import java.util.Vector;

import main.Dialog;

/**
 * Sends the answers to the server's dialogs (-7, -10, -53, -59, -60); waiting is set while a
 * server menu is open.
 */
public final class GameContext extends MessageBuilder
{
	public static boolean waiting;

	// Shows the options of packet -59; choosing one answers with its index (see sendResult).
	public final void showOptions(int id, byte type, String[] options) {
		Vector items = new Vector();
		for (int i = 0; i < options.length; ++i) {
			// Each option carries its index cast to a byte, so options past 127 get a negative
			// index.
			items.addElement(new MenuItem(options[i], new ResultAction(this, id, (byte) i)));
		}
		Dialog.showMenu("", items);
	}

	// -7: UTF content (OK on a server menu).
	public final void sendConfirm(String content) {
		begin((byte)-7);
		writeString(content);
		send();
	}

	// -10: no fields (OK on a server message with a choice).
	public final void sendChoice() {
		begin((byte)-10);
		send();
	}

	// -53: no fields (retry).
	public final void sendRetry() {
		begin((byte)-53);
		send();
	}

	// -60: int id, byte choice (answer to -60, and to -59 with the option index).
	public final void sendResult(int id, byte choice) {
		begin((byte)-60);
		writeInt(id);
		// choice is the option index from showOptions, or the answer to -60.
		writeByte(choice);
		send();
	}
}
