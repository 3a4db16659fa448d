/*
 * Asks to confirm using the slot's item; on yes, ConfirmUseItemAction sends the request and closes
 * the dialog.
 */
package unnamed;

import main.Dialog;

final class UseItemAction implements Action
{
    private final Item slot;
    
    UseItemAction( SocialScreen screen, Item slot )
    {
        this.slot = slot;
    }
    public final void perform()
    {
        Dialog.showConfirm( "Do you want to use this item?", new ConfirmUseItemAction( this, this.slot ) );
    }
}
