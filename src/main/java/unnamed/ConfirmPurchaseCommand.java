/*
 * Purchase action for the item strip: passes the id of the entry under the selection, at
 * selectedIndex minus 2, to useItem.
 */
package unnamed;

final class ConfirmPurchaseCommand implements Action
{
    public final void perform()
    {
        shop.useItem(((AvatarPart)shop.shopItems.elementAt(ClothingShop.getSelectedIndex(shop) - 2)).id);
    }

    ConfirmPurchaseCommand(ClothingShop shop)
    {
        this.shop = shop;
    }

    private ClothingShop shop;
}
