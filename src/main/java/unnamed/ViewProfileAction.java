/*
 * Opens a web profile page through GameMidlet.openUrl, with the target's name appended as the
 * username query value.
 */
package unnamed;

import main.GameMidlet;

final class ViewProfileAction implements Action
{
    private final Player target;
    
    ViewProfileAction( FriendAction parent, Player target )
    {
        this.target = target;
    }
    public final void perform()
    {
        GameMidlet.openUrl( "http://portal.example/view/login.php?username=" + this.target.name + "&nav=profile" );
    }
}
