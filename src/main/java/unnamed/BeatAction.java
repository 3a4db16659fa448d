package unnamed;

/**
 * Calls the screen's static beatPlayer step.
 */
final class BeatAction implements Action
{
    private SocialScreen screen;
    
    BeatAction( SocialScreen screen )
    {
        this.screen = screen;
    }
    
    public final void perform()
    {
        // beatPlayer takes no arguments, so it works only from static state.
        SocialScreen.beatPlayer();
    }
}
