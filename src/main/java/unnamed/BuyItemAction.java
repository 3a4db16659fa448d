/*
 * Buys an item only after local checks, each of which shows a message and stops: money below the
 * item's first price, food at 100 or more for category 4, or no pet (petId -1) for category 5.
 * Once all checks pass, it sends the purchase and closes the dialog.
 */
package unnamed;

import main.Dialog;
import main.GameMidlet;

final class BuyItemAction implements Action
{
    private final ItemInfo item;
    
    BuyItemAction( SocialScreen screen, ItemInfo item )
    {
        this.item = item;
    }
    public final void perform()
    {
        if ( GameMidlet.localPlayer.getMoney() < this.item.prices[0] )
        {
            Dialog.showMessage( "Not enough money" );
            return;
        }
        if ( this.item.category == 4 && GameMidlet.stats.food >= 100 )
        {
            Dialog.showMessage( "Do not eat too much" );
            return;
        }
        if ( this.item.category == 5 && GameMidlet.localPlayer.petId == -1 )
        {
            Dialog.showMessage( "You dont have any pet" );
            return;
        }
        CityRequestSender.getInstance().buy( 1, this.item.itemId );
        Dialog.closeDialog();
    }
}
