/*
 * Menu action that returns the given shop to its menu state through the shop's reset.
 */
package unnamed;

final class CloseCommand implements Action
{
    public final void perform()
    {
        shop.reset();
    }

    CloseCommand(ClothingShop shop)
    {
        this.shop = shop;
    }

    private ClothingShop shop;
}
