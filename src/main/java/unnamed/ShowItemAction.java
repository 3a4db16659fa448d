/*
 * Passes its item to the stored screen's buyTrade when the entry is chosen, so that screen must be
 * non-null.
 */
package unnamed;

final class ShowItemAction implements Action
{
    private SocialScreen screen;
    private final ItemInfo item;
    
    ShowItemAction( SocialScreen screen, ItemInfo item )
    {
        this.screen = screen;
        this.item = item;
    }
    public final void perform()
    {
        this.screen.buyTrade( this.item );
    }
}
