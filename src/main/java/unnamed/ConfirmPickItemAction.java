package unnamed;

import main.Dialog;

/**
 * Closes the item panel, then shows the screen behind it and claims the item.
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
        Ui.getInstance().close();
        ScreenManager.getInstance().showScreen( Dialog.currentScreen, this.item.id );
    }
}
