package unnamed;

import main.Dialog;
import main.GameMidlet;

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
        LuckyDraw.getInstance().returnAndClaim( Dialog.currentScreen, this.item.id );
        // the prize goes into the coffer: Myself asks for the coffer again
        GameMidlet.items = null;
    }
}
