/*
 * Pays with a part's second price. When Dialog.canAfford(2, prices[1]) holds, it sends the buy
 * request with type 2; otherwise it does nothing more.
 */
package unnamed;

import main.Dialog;

final class PurchaseTwoCommand implements Action
{
    public final void perform()
    {
        if(!Dialog.canAfford(2, part.prices[1]))
        {
            return;
        } else
        {
            HouseRequestSender.getInstance().buyAvatarItem(part.id, (byte)2);
            return;
        }
    }

    PurchaseTwoCommand(AvatarPart part)
    {
        this.part = part;
    }

    private final AvatarPart part;
}
