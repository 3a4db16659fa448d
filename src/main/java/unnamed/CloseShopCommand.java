/*
 * Menu action that leaves the shop's item panel. It turns item browsing off, puts the social menu
 * command in the centre and clears both side commands, then enters the screen the shop holds as
 * pending, if there is one.
 */
package unnamed;

final class CloseShopCommand implements Action
{
    public final void perform()
    {
        shop.itemsActive = false;
        shop.centerCommand = SocialScreen.getInstance().menuCommand;
        shop.rightCommand = null;
        shop.leftCommand = null;
        if(ClothingShop.getPendingScreen(shop) != null)
        {
            ClothingShop.getPendingScreen(shop).enter();
            ClothingShop.setPendingScreen(shop, null);
        }
    }

    CloseShopCommand(ClothingShop shop)
    {
        this.shop = shop;
    }

    private ClothingShop shop;
}
