package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

/**
 * Inventory entry showing a part icon and a wear bar beneath it.
 */
final class ItemSlotPanel extends MenuItem
{
    private final AvatarPart part;
    private final ItemInstance slot;
    private final int index;
    
    ItemSlotPanel( SocialScreen screen, String label, Action action, AvatarPart part, ItemInstance slot, int index )
    {
        super( label, action );
        
        this.part = part;
        this.slot = slot;
        this.index = index;
    }
    public final void paint( Graphics g, int mx, int my )
	{
        this.part.paint( g, mx + 5, my + 5, 0 );
        
        g.setColor( 1 );
        g.fillRect( mx + 3, my + 21, 19, 2 );
        g.setColor( 181, 176, 13 );
        // The bar shrinks as wear rises: wear 50 gives 19 - 9 = 10 pixels, wear 100 gives none.
        g.fillRect( mx + 3, my + 21, 19 - this.slot.wear * 19 / 100, 2 );        
	}
    public final void perform()
    {
        // Details are only written while the info box is open and this entry is the selected one.
        if ( Ui.visible && this.index == Ui.selectedIndex )
        {
            // The item is read again from the global list by index, so the index must still match
            // that list.
            ItemInstance instance = (ItemInstance)GameMidlet.items.elementAt( this.index );
            AvatarPart part = ItemDataStore.getPart( instance.id );
            Ui.clear();
            Ui.addLine( "Durability: " + ( 100 - instance.wear ) + "%" );
            Ui.addLine( part.description );            
            // An empty name is skipped rather than adding a blank line.
            if ( !instance.name.equals( "" ) )
            {
                Ui.addLine( instance.name );
            }
            // A dataIndex of -2 means no value line; a negative index other than -2 expects an
            // animated part.
            if ( this.part.dataIndex != -2 )
            {
                byte value;
                if ( this.part.dataIndex >= 0 )
                {
                    ItemData data = ItemDataStore.getItemData( this.part.dataIndex );
                    value = data.kind;                    
                }
                else
                {
                    value = ( (AvatarPartAnimated)this.part ).value;
                }
                Ui.addLine( MenuText.levelPrefixes[2] + ": " + value );
            }
        }
    }
}
