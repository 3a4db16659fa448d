package unnamed;

/**
 * Asks to add the currently selected player as a friend; the stored screen is not read.
 */
final class AddFriendAction implements Action
{
    private SocialScreen screen;
    
    AddFriendAction( SocialScreen screen )
    {
        this.screen = screen;
    }
    
    public final void perform()
    {
        // The selected player is read when the action runs, not when it is built.
        SocialScreen.requestFriend( SocialScreen.selectedPlayer );
    }
}
