package unnamed;

import main.Dialog;
import main.GameMidlet;

final class SendMoneyAction implements Action {
	private FriendManager2 owner;

	SendMoneyAction(FriendManager2 manager) {
		this.owner = manager;
	}

	public final void perform() {
		try {
			// Empty input returns before the wait screen is shown, so nothing is left waiting.
			if (Dialog.inputScreen.panel.getText().equals("")) {
				return;
			}

			Dialog.showStatus("Please wait...");
			int amount = Integer.parseInt(Dialog.inputScreen.panel.getText());

			// Checks the balance in the owner's currency; the packet's flag is 1 when that
			// currency is 0, otherwise 0.
			if (GameMidlet.localPlayer.money[this.owner.currency] < amount) {
				Dialog.showMessage("Not enough money");
				return;
			}

			FarmRequestSender.getInstance().sendMoney(amount, this.owner.currency == 0 ? 1 : 0);
			Dialog.closeDialog();
			Dialog.closeOverlay();
		} catch (Exception e) {
			// An amount past the int range makes parseInt throw here: the wait screen goes, the box stays.
			e.printStackTrace();
			Dialog.closeDialog();
		}
	}
}
