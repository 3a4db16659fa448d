package unnamed;

/**
 * Rebuilds the gift menu on the stored screen.
 */
final class ReturnToMainAction implements Action
{
    private SocialScreen screen;
    
    ReturnToMainAction( SocialScreen screen )
    {
        this.screen = screen;
    }
    
    public final void perform()
    {
        this.screen.buildGiftMenu();
    }
}
