/*
 * Chooses how an item is taken, by code.
 */
package unnamed;

import main.Dialog;

final class PickItemAction implements Action
{
    private final int code;
    private final AvatarPart item;
    
    PickItemAction( SocialScreen screen, int code, AvatarPart item )
    {
        this.code = code;
        this.item = item;
    }
    
    public final void perform()
    {
        // Code 99 asks to confirm taking the item through ConfirmPickItemAction; any other code
        // hands it to the clothing shop's buy confirmation.
        if ( this.code == 99 )
        {
            Dialog.showConfirm( "Do you want this item ?", new ConfirmPickItemAction( this, this.item ) );
            return;
        }        
        ClothingShop.confirmBuy( this.item );
    }
}
