package unnamed;

import static org.junit.Assert.*;

import main.Client;
import main.Dialog;
import main.GameMidlet;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Clothing shop, beauty salon and the shop lists, as alice (level 1, 50000 coins, 20 gold; wears
 * face 0, round eyes 1, long hair 3, white shirt 4, blue jeans 5). Nothing in the city starts a
 * shop or the fitting yet: the tests call setPendingAction and enterFitting, where that code
 * begins.
 */
public class ShopTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Client.start();
        Client.login("alice", "wonderland");
        Client.waitFor("the data", () -> ItemDataStore.items != null && Dialog.currentScreen instanceof MenuScreen);
    }

    // Each test starts in the city with nothing open.
    @Before
    public void inTheCity()
    {
        if (GameMidlet.state != 9 || !(Dialog.currentScreen instanceof SocialScreen))
        {
            ServerClient.getInstance().goToScreen(9);
            Client.waitFor("the city", () -> Dialog.currentScreen instanceof SocialScreen && GameMidlet.state == 9);
        }
        Dialog.clearScreen();
    }

    private static void goToArea(int area)
    {
        Shop.getInstance().sendAreaChange(area, -1);
        Client.waitFor("area " + area, () -> SocialScreen.areaId == area && GameState.stateId == area);
    }

    // The shops stand in Clothing street (categories up to 3) and Beauty street.
    private static ClothingShop openShop(int category)
    {
        goToArea(category > 3 ? 12 : 9);
        SocialScreen.getInstance().setPendingAction((byte) category);
        Client.waitFor("the shop", () -> Dialog.currentScreen instanceof ClothingShop);
        ClothingShop.getInstance().enterFitting(GameMidlet.localPlayer);
        Client.frames(2);
        return ClothingShop.getInstance();
    }

    // Close (the fitting or the salon), then Menu, Exit.
    private static void leaveShop()
    {
        Client.press(Client.LEFT_SOFT);
        Client.press(Client.FIRE);
        Client.waitFor("the option menu", () -> Dialog.menuPanel.visible);
        Client.press(Client.UP);
        Client.press(Client.FIRE);
        Client.waitFor("the street", () -> Dialog.currentScreen instanceof SocialScreen && SocialScreen.pendingAction == -1);
    }

    private static AvatarPart selected(ClothingShop shop)
    {
        return (AvatarPart) shop.shopItems.elementAt(ClothingShop.getSelectedIndex(shop) - 2);
    }

    // Picks option n of the dialog on screen.
    private static void pick(int n)
    {
        for (int i = 0; i < n; i++)
            Client.press(Client.RIGHT);
        Client.press(Client.FIRE);
    }

    private static boolean wears(int partId)
    {
        return ItemDataStore.findItemById(GameMidlet.localPlayer.items, partId) != null;
    }

    @Test
    public void opensTheClothingShopAndLeavesItForItsStreet()
    {
        goToArea(9);
        SocialScreen.getInstance().setPendingAction((byte) 1);
        Client.waitFor("the shop", () -> Dialog.currentScreen instanceof ClothingShop);
        assertEquals(8, GameMidlet.state);
        assertEquals(58, GameState.mapId);
        leaveShop();
        Client.waitFor("Clothing street", () -> SocialScreen.areaId == 9);
        assertEquals(9, GameMidlet.state);
    }

    @Test
    public void triesOnAndBuysClothes()
    {
        ClothingShop shop = openShop(1);
        // pants first; down switches to shirts: the red shirt (5000 coins) is tried on
        Client.press(Client.DOWN);
        for (int i = 0; i < 3 && selected(shop).id != 6; i++)
            Client.press(Client.RIGHT);
        assertEquals(6, selected(shop).id);
        int money = GameMidlet.localPlayer.getMoney();
        Client.press(Client.RIGHT_SOFT);
        assertEquals("Choose kind of money", Client.alert());
        Client.press(Client.FIRE);
        Client.waitFor("the purchase", () -> "You have successfully bought item.".equals(Client.alert()));
        assertEquals(money - 5000, GameMidlet.localPlayer.getMoney());
        assertTrue(wears(6));
        assertFalse(wears(4));
        Client.press(Client.FIRE);
        leaveShop();
    }

    @Test
    public void theShopStopsWornItemsTooHighLevelsAndWhatCannotBePaid()
    {
        ClothingShop shop = openShop(1);
        String[] expected = { "You are using this item.", "Insufficency level.", "Not enough money" };
        int[] parts = { 5, 16, 7 };
        for (int i = 0; i < parts.length; i++)
        {
            for (int k = 0; k < 4 && selected(shop).id != parts[i]; k++)
                Client.press(Client.RIGHT);
            for (int k = 0; k < 4 && selected(shop).id != parts[i]; k++)
                Client.press(Client.LEFT);
            Client.press(Client.RIGHT_SOFT);
            if (parts[i] == 7)
                pick(0);
            assertEquals(expected[i], Client.alert());
            Client.press(Client.FIRE);
        }
        assertFalse(wears(16));
        assertFalse(wears(7));
        leaveShop();
    }

    @Test
    public void buysANewHairstyleInTheSalon()
    {
        openShop(2);
        // hair tab: long hair (worn) -> the next one
        Client.press(Client.RIGHT);
        Client.press(Client.RIGHT_SOFT);
        assertEquals("Choose kind of money", Client.alert());
        int money = GameMidlet.localPlayer.getMoney();
        Client.press(Client.FIRE);
        Client.waitFor("the purchase", () -> "You have successfully bought item.".equals(Client.alert()));
        assertFalse(wears(3));
        assertTrue(GameMidlet.localPlayer.getMoney() < money);
        Client.press(Client.FIRE);
        // the eyes tab: star eyes bought with gold
        Client.press(Client.DOWN);
        Client.press(Client.RIGHT);
        Client.press(Client.RIGHT_SOFT);
        int gold = GameMidlet.localPlayer.money[2];
        pick(1);
        Client.waitFor("the purchase", () -> "You have successfully bought item.".equals(Client.alert()));
        assertTrue(wears(14));
        assertEquals(gold - 1, GameMidlet.localPlayer.money[2]);
        Client.press(Client.FIRE);
        leaveShop();
    }

    @Test
    public void buysFromTheShopListOfTheArea()
    {
        goToArea(10);
        // what the action menu's Trade runs (the menu stays shut after a shop visit: player state 4)
        new TradeMenuAction(SocialScreen.getInstance()).perform();
        Client.waitFor("the gift shop", () -> Dialog.currentScreen instanceof Ui);
        assertEquals("Purchase", Ui.getInstance().selectedItem.label);
        // roses (1000 coins) go into the coffer (4 places, 2 or 3 taken) until it is full
        int bought = 0;
        for (;; bought++)
        {
            int money = GameMidlet.localPlayer.getMoney();
            Client.press(Client.FIRE);
            pick(0);
            Client.waitFor("the answer", () -> Client.alert() != null && !Client.alert().startsWith("Choose"));
            if (Client.alert().equals("Trading failed."))
                break;
            assertEquals("You have successfully bought item.", Client.alert());
            assertEquals(money - 1000, GameMidlet.localPlayer.getMoney());
            Client.press(Client.FIRE);
        }
        assertTrue(bought >= 1);
        Client.press(Client.FIRE);
        Client.press(Client.RIGHT_SOFT);
    }

    @Test
    public void drawsAnItemFromTheLuckyDrawList()
    {
        goToArea(12);
        Shop.getInstance().requestShop(-1);
        Client.waitFor("the lucky draw", () -> Dialog.currentScreen instanceof Ui);
        assertEquals("Lucky Draw", Ui.getInstance().selectedItem.label);
        Client.press(Client.FIRE);
        assertEquals("Do you want this item ?", Client.alert());
        Client.press(Client.FIRE);
        Client.waitFor("the prize", () -> "You got Cap.".equals(Client.alert()));
        Client.press(Client.FIRE);
    }
}
