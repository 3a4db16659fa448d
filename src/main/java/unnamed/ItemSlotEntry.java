package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Inventory entry showing a part icon and a wear bar beneath it.
 */
final class ItemSlotEntry extends MenuItem
{
    private final AvatarPart part;
    private final Item slot;
    private final int index;
    
    ItemSlotEntry( SocialScreen screen, String label, Action action, AvatarPart part, Item slot, int index )
    {
        super( label, action );
        
        this.part = part;
        this.slot = slot;
        this.index = index;
    }
    public final void paint( Graphics g, int mx, int my )
	{
        this.part.draw( g, mx + 5, my + 5, 0 );
        
        g.setColor( 1 );
        g.fillRect( mx + 3, my + 21, 19, 2 );
        g.setColor( 181, 176, 13 );
        // The bar shrinks as wear rises: wear 50 gives 19 - 9 = 10 pixels, wear 100 gives none.
        g.fillRect( mx + 3, my + 21, 19 - this.slot.wear * 19 / 100, 2 );        
	}
    public final void update()
    {
        // Details are only written while the info box is open and this entry is the selected one.
        if ( Ui.infoRequested && this.index == Ui.selectedIndex )
        {
            Item instance = this.slot;
            AvatarPart part = ItemDataStore.getPart( instance.id );
            Ui.clearInfo();
            Ui.addInfo( "Durability: " + ( 100 - instance.wear ) + "%" );
            Ui.addInfo( ItemDataStore.describe( part ) );            
            // An empty name is skipped rather than adding a blank line.
            if ( !instance.name.equals( "" ) )
            {
                Ui.addInfo( instance.name );
            }
            // A refIndex of -2 means no value line; a negative index other than -2 expects an
            // animated part.
            if ( this.part.refIndex != -2 )
            {
                byte value;
                if ( this.part.refIndex >= 0 )
                {
                    AvatarPartAnimated data = (AvatarPartAnimated)ItemDataStore.getPart( this.part.refIndex );
                    value = data.level;                    
                }
                else
                {
                    value = ( (AvatarPartAnimated)this.part ).level;
                }
                Ui.addInfo( MenuText.levelPrefixes[2] + ": " + value );
            }
        }
    }
}
