/*
 * Sends a purchase of the stored item id with first argument 1, then closes the dialog, with no
 * local checks.
 */
package unnamed;

import main.Dialog;

final class BuyAction implements Action {

    private final int itemId;

    BuyAction(SocialScreen socialScreen, int id) {
        this.itemId = id;
    }

    @Override
    public void perform() {
        CityRequestSender.getInstance().buy(1, this.itemId);
        Dialog.closeDialog();
    }
}
