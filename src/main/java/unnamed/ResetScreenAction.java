package unnamed;

/**
 * Calls the screen's static feedPlayer step.
 */
final class ResetScreenAction implements Action
{
    private SocialScreen screen;
    
    ResetScreenAction( SocialScreen screen )
    {
        this.screen = screen;
    }
    
    public final void perform()
    {
        SocialScreen.feedPlayer();
    }
}
