/*
 * Menu entry for a shop item: paint draws the icon at the item's iconIndex in ItemDataStore.items,
 * offset 5 pixels, and update shows name, first price and the local player's money.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;
import main.GameMidlet;

final class ShopItemPanel extends MenuItem
{
    private final ItemInfo item;
    private final int index;
    
    ShopItemPanel( SocialScreen screen, String label, Action action, ItemInfo item, int index )
    {
        super( label, action );
        this.item = item;
        this.index = index;
    }
    public final void paint( Graphics g, int x, int y )
	{
        ItemDataStore.items[this.item.iconIndex].draw( g, x + 5, y + 5, 0 );
	}
    public final void update()
    {
        // Runs on every update but rewrites the info lines only for the selected index while info
        // is requested.
        if ( Ui.infoRequested && this.index == Ui.selectedIndex )
        {
            Ui.clearInfo();
            Ui.addInfo( this.item.name );
            Ui.addInfo( "Price: " + Dialog.formatNumber( this.item.prices[0] ) + "Coin(s)" );
            Ui.addInfo( "Money " + GameMidlet.localPlayer.getMoney() );
        }
    }
}
