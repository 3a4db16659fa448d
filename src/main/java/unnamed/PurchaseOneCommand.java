/*
 * Pays with a part's first price. When Dialog.canAfford(0, prices[0]) holds, it sends the buy
 * request with type 1; otherwise it does nothing more.
 */
package unnamed;

import main.Dialog;

final class PurchaseOneCommand implements Action
{
    public final void perform()
    {
        if(!Dialog.canAfford(0, part.prices[0]))
        {
            return;
        } else
        {
            HouseRequestSender.getInstance().buyAvatarItem(part.id, (byte)1);
            return;
        }
    }

    PurchaseOneCommand(AvatarPart part)
    {
        this.part = part;
    }

    private final AvatarPart part;
}
