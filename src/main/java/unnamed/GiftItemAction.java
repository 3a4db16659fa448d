package unnamed;

import main.Dialog;

/**
 * Builds the buy menu for this part and closes the gift list, so the gift is seen on the map.
 */
final class GiftItemAction implements Action {
    private final AvatarPart part;

    GiftItemAction(SocialScreen socialScreen, AvatarPart part) {
        this.part = part;
    }

    @Override
    public void perform() {
        // The dialog is closed before the buy menu is built, and the gift list after it.
        Dialog.closeDialog();
        SocialScreen.getInstance().buildBuyMenu(this.part.id);
        Ui.getInstance().close();
    }
}
