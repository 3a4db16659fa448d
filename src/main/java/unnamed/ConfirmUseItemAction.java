/*
 * Once the use is confirmed, sends action code 1 with the slot's id, then closes the confirmation
 * dialog.
 */
package unnamed;

import main.Dialog;

final class ConfirmUseItemAction implements Action
{
    private final Item slot;
    
    ConfirmUseItemAction( UseItemAction parent, Item slot )
    {
        this.slot = slot;
    }
    
    public final void perform()
    {
        ServerClient.getInstance().sendItemAction( this.slot.id, 1 );
        Dialog.closeDialog();
    }
}
