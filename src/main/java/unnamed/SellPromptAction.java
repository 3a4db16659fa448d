/*
 * Shows a confirmation dialog for selling the item; accepting it runs SellConfirmAction with the
 * same item.
 */
package unnamed;

import main.Dialog;

final class SellPromptAction implements Action {

    private final HouseItem item;

    SellPromptAction(HouseScreen screen, HouseItem item) {
        this.item = item;
    }

    public final void perform() {
        Dialog.showConfirm("B\u1ea1n c\u00f3 mu\u1ed1n b\u00e1n v\u1eadt ph\u1ea9m n\u00e0y kh\u00f4ng ?", new SellConfirmAction(this, this.item));
    }
}
