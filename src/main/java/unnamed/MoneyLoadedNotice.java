/*
 * Action that shows a fixed notice saying money was loaded and stating its rate limits.
 */
package unnamed;

import main.Dialog;

final class MoneyLoadedNotice implements Action {
	MoneyLoadedNotice(FriendManager2 manager) {
	}

	public final void perform() {
		Dialog.showMessage("Money loaded. please wait for comfirmation message, Beware: you can only load money 3 times in 5 minutes and less than 10 times a day");
	}
}
