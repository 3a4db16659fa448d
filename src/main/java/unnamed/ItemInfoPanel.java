package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;
import main.GameMidlet;

/**
 * Entry showing an avatar part with its description, stat range, value and the player's coins.
 */
final class ItemInfoPanel extends MenuItem
{
    private final AvatarPart item;
    private final int index;
    
    ItemInfoPanel( SocialScreen screen, String label, Action action, AvatarPart item, int index )
    {
        super( label, action );
        
        this.item = item;
        this.index = index;
    }
    public final void paint( Graphics g, int mx, int my )
	{
        this.item.draw( g, mx + 12, my + 12, 3 );        
	}
    public final void update()
    {
        // Info lines are written only while the box is open and this entry is selected.
        if ( Ui.infoRequested && this.index == Ui.selectedIndex )
        {
            Ui.clearInfo();
            Ui.addInfo( ItemDataStore.describe( this.item ) );
            Ui.addInfo( Dialog.formatPrice( this.item.prices[0], this.item.prices[1], false ) );
            // Only animated parts carry a value line.
            if ( this.item instanceof AvatarPartAnimated )
            {
                Ui.addInfo( MenuText.levelPrefixes[0] + ( (AvatarPartAnimated)this.item ).level );
            }
            Ui.addInfo( "Money " + GameMidlet.localPlayer.money[0] + "Coin(s)" );
        }
    }
}
