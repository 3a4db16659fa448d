/*
 * Sends a coffer upgrade request with argument 0, then closes the confirmation dialog.
 */
package unnamed;

import main.Dialog;

final class UpgradeCofferAction implements Action
{
    UpgradeCofferAction( FriendAction parent )
    {
    }

    public final void perform()
    {
        ServerClient.getInstance().sendCofferUpgrade( 0 );
        Dialog.closeDialog();
    }    
}
