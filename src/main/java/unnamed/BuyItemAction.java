package unnamed;

import main.Dialog;
import main.GameMidlet;

/**
 * Checks money, fullness for type 4 and pet ownership for type 5 before buying.
 */
final class BuyItemAction implements Action
{
    private final ItemInfo item;
    
    BuyItemAction( SocialScreen screen, ItemInfo item )
    {
        this.item = item;
    }
    public final void perform()
    {
        // The price checked is prices[0], the same one the shop entry shows.
        if ( GameMidlet.localPlayer.getMoney() < this.item.prices[0] )
        {
            Dialog.showWarning( "Not enough money" );
            return;
        }
        // Fullness 100 or more blocks buying type 4 items.
        if ( this.item.type == 4 && GameMidlet.localData.fullness >= 100 )
        {
            Dialog.showWarning( "Do not eat too much" );
            return;
        }
        if ( this.item.type == 5 && GameMidlet.localPlayer.petId == -1 )
        {
            Dialog.showWarning( "You dont have any pet" );
            return;
        }
        Shop.getInstance().buy( this.item.id );
        Dialog.close();
    }
}
