/*
 * Asks the player to confirm leaving an item; on yes, ConfirmLeaveItemAction sends the part's id,
 * drops the slot and redraws through the screen kept here.
 */
package unnamed;

import main.Dialog;

final class LeaveItemAction implements Action
{
    private final AvatarPart part;
    private final Item item;
    final SocialScreen screen;    
    
    LeaveItemAction( SocialScreen screen, AvatarPart part, Item item )
    {
        this.screen = screen;        
        this.part = part;
        this.item = item;
    }
    public final void perform()
    {
        Dialog.showConfirm( "Do you want to leave your item here ?", new ConfirmLeaveItemAction( this, part, item ) );
    }
}
