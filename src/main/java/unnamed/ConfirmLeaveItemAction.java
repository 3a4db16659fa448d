package unnamed;

import main.GameMidlet;

/**
 * Sends the leave request, drops the slot locally and redraws the player's item list.
 */
final class ConfirmLeaveItemAction implements Action
{
    private LeaveItemAction parent;
    private final AvatarPart item;
    private final Item slot;
    
    ConfirmLeaveItemAction( LeaveItemAction parent, AvatarPart item, Item slot )
    {
        this.parent = parent;
        this.item = item;
        this.slot = slot;
    }
    
    public final void perform()
    {
        // 1 is the action code passed with the part id.
        ServerClient.getInstance().sendItemAction( this.item.id, 1 );
        // A use answered since the panel opened dropped the list; the one asked for then redraws it.
        if ( GameMidlet.items == null )
        {
            return;
        }
        // Removes this exact slot instance, so an equal but distinct element stays in the list.
        GameMidlet.items.removeElement( this.slot );
        Ui.getInstance().refresh();
        this.parent.screen.showPlayerItems( GameMidlet.localPlayer, GameMidlet.stats );
    }
}
