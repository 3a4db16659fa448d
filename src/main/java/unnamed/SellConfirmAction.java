/*
 * Runs after the sell prompt is accepted: opens the house packet handler, sends the sell request
 * for the item and shows a "Please wait..." status.
 */
package unnamed;

import main.Dialog;

final class SellConfirmAction implements Action {

    private final HouseItem item;

    SellConfirmAction(SellPromptAction prompt, HouseItem item) {
        this.item = item;
    }

    public final void perform() {
        HousePacketHandler.open();
        HouseRequestSender.getInstance().sellHouseItem(this.item);
        Dialog.showStatus("Please wait...");
    }
}
