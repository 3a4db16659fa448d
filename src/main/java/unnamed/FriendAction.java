/*
 * Picks a confirmation for the chosen player: one in a room (roomId not -1) leads to
 * ViewProfileAction; otherwise, if it is the local player, a coffer upgrade is offered, and anyone
 * else gets nothing.
 */
package unnamed;

import main.Dialog;
import main.GameMidlet;

final class FriendAction implements Action
{
    private final Player target;
    
    FriendAction( Player target )
    {
        this.target = target;
    }
    
    public final void perform()
	{
        if ( this.target.roomId != -1 )
        {
            Dialog.showConfirm( "Do you want to out game to join this?", new ViewProfileAction( this, this.target ) );
            return;
        }        
        if ( this.target.id == GameMidlet.localPlayer.id )
        {
        	Dialog.showConfirm( "Do you want to upgrade the coffer ?", new UpgradeCofferAction( this ) );
        }
	}
}
