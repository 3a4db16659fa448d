package unnamed;

final class RefreshCommand implements Action
{
    /**
     * Select key in the salon; -1 makes useItem buy the current selection.
     */
    public final void perform()
    {
        shop.useItem(-1);
    }

    RefreshCommand(ClothingShop shop)
    {
        this.shop = shop;
    }

    private ClothingShop shop;
}
