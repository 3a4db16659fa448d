/*
 * Salon Select action: passes -1 to useItem, so the shop takes the entry selected on the current
 * tab.
 */
package unnamed;

final class SalonSelectAction implements Action
{
    public final void perform()
    {
        shop.useItem(-1);
    }

    SalonSelectAction(ClothingShop shop)
    {
        this.shop = shop;
    }

    private ClothingShop shop;
}
