package unnamed;

/**
 * Calls the screen's static kiss step.
 */
final class ReloadScreenAction implements Action
{
    private SocialScreen screen;
    
    ReloadScreenAction( SocialScreen screen )
    {
        this.screen = screen;
    }
    
    public final void perform()
    {
        SocialScreen.kiss();
    }
}
