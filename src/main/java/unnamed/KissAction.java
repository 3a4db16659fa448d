/*
 * Runs the screen's static kiss step; the stored screen is not read.
 */
package unnamed;

final class KissAction implements Action
{
    private SocialScreen screen;
    
    KissAction( SocialScreen screen )
    {
        this.screen = screen;
    }
    
    public final void perform()
    {
        SocialScreen.kiss();
    }
}
