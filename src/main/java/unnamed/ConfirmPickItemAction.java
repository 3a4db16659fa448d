package unnamed;

import main.Dialog;

/**
 * Resets the menu list, then opens the dialog's parent screen with the item id.
 */
final class ConfirmPickItemAction implements Action
{
    private final AvatarPart item;
    
    ConfirmPickItemAction( PickItemAction parent, AvatarPart item )
    {
        this.item = item;
    }
    
    public final void perform()
    {
        Ui.getInstance().menu.list.reset();
        ScreenManager.getInstance().showScreen( Dialog.parentScreen, this.item.id );
    }
}
