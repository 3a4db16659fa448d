package unnamed;

import main.Dialog;

/**
 * Builds the buy menu for this part, then runs the current selection's action.
 */
final class GiftItemAction implements Action {
    private final AvatarPart part;

    GiftItemAction(SocialScreen socialScreen, AvatarPart item) {
        this.part = item;
    }

    @Override
    public void perform() {
        Dialog.closeDialog();
        SocialScreen.getInstance().buildBuyMenu(this.part.id);
        Ui.getInstance().selectedItem.action.perform();
    }
}
