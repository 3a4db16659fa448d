/*
 * Has the stored screen build its gift menu when the entry is chosen.
 */
package unnamed;

final class GiftMenuAction implements Action
{
    private SocialScreen screen;
    
    GiftMenuAction( SocialScreen screen )
    {
        this.screen = screen;
    }
    
    public final void perform()
    {
        this.screen.buildGiftMenu();
    }
}
