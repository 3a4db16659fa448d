/*
 * Menu entry for one avatar part: paint draws the part centred 12 pixels in from the cell corner,
 * and update, when Ui asks for info and this entry's index is selected, refills the info lines
 * with description, price, level for animated parts and the local player's coins.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;
import main.GameMidlet;

final class ItemInfoPanel extends MenuItem
{
    private final AvatarPart part;
    private final int index;
    
    ItemInfoPanel( SocialScreen screen, String label, Action action, AvatarPart part, int index )
    {
        super( label, action );
        
        this.part = part;
        this.index = index;
    }
    public final void paint( Graphics g, int x, int y )
	{
        this.part.draw( g, x + 12, y + 12, Graphics.HCENTER | Graphics.VCENTER );        
	}
    public final void update()
    {
        // Lines are cleared first, so repeated updates on the selected entry do not pile them up.
        if ( Ui.infoRequested && this.index == Ui.selectedIndex )
        {
            Ui.clearInfo();
            Ui.addInfo( ItemDataStore.describe( this.part ) );
            Ui.addInfo( Dialog.formatPrice( this.part.prices[0], this.part.prices[1], false ) );
            if ( this.part instanceof AvatarPartAnimated )
            {
                Ui.addInfo( MenuText.levelPrefixes[0] + ( (AvatarPartAnimated)this.part ).level );
            }
            Ui.addInfo( "Money " + GameMidlet.localPlayer.money[0] + "Coin(s)" );
        }
    }
}
