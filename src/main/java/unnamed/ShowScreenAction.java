package unnamed;

/**
 * Switches the menu to the currently selected player; the stored screen is not read.
 */
final class ShowScreenAction implements Action
{
    private SocialScreen screen;
    
    ShowScreenAction( SocialScreen screen )
    {
        this.screen = screen;
    }
    
    public final void perform()
    {
        SocialScreen.setMenuChoice( SocialScreen.selectedPlayer );
    }
}
