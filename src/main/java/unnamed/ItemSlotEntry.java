/*
 * A menu row for one worn or held item. paint draws the part's icon with a wear bar beneath it.
 * update fills the info box only while info is requested and this row's index is the selected one:
 * durability, the part's description, any custom name and, unless refIndex is -2, a level value.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ItemSlotEntry extends MenuItem
{
    private final AvatarPart part;
    private final Item item;
    private final int index;
    
    ItemSlotEntry( SocialScreen screen, String label, Action action, AvatarPart part, Item item, int index )
    {
        super( label, action );
        
        this.part = part;
        this.item = item;
        this.index = index;
    }
    public final void paint( Graphics g, int x, int y )
	{
        this.part.draw( g, x + 5, y + 5, 0 );
        
        g.setColor( 1 );
        g.fillRect( x + 3, y + 21, 19, 2 );
        g.setColor( 181, 176, 13 );
        // The gold bar shrinks with wear over the 19-pixel track: wear 50 gives 19 - 950 / 100 =
        // 10 pixels, and wear 100 leaves none.
        g.fillRect( x + 3, y + 21, 19 - this.item.wear * 19 / 100, 2 );        
	}
    public final void update()
    {
        if ( Ui.infoRequested && this.index == Ui.selectedIndex )
        {
            AvatarPart itemPart = ItemDataStore.getPart( this.item.id );
            Ui.clearInfo();
            // Durability is the rest of the wear, so wear 30 shows 70%.
            Ui.addInfo( "Durability: " + ( 100 - this.item.wear ) + "%" );
            Ui.addInfo( ItemDataStore.describe( itemPart ) );            
            if ( !this.item.name.equals( "" ) )
            {
                Ui.addInfo( this.item.name );
            }
            // A refIndex of -2 means no value line; a negative index other than -2 expects an
            // animated part.
            if ( this.part.refIndex != -2 )
            {
                byte value;
                // A referring part takes its level from the part it refers to.
                if ( this.part.refIndex >= 0 )
                {
                    value = ( (AvatarPartAnimated)ItemDataStore.getPart( this.part.refIndex ) ).level;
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
