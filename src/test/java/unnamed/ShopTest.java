package unnamed;

import static org.junit.Assert.*;

import main.Client;
import main.Dialog;
import main.GameMidlet;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.function.BooleanSupplier;

/**
 * Clothing shop, beauty salon and the shop lists, as alice (level 1, 50000 coins, 20 gold; wears
 * face 0, round eyes 1, long hair 3, white shirt 4, blue jeans 5). The shops are reached as a
 * user does: Downtown's Menu, Exit leads to Clothing street (spawn tile 8,9), whose door tiles are
 * the clothes shop (up), the salon (left) and Beauty street (down).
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

    // Each test starts in Downtown with nothing open.
    @Before
    public void inDowntown()
    {
        // A test that failed midway may have left the client in a shop or street. This brings the
        // next one back to Downtown.
        if (GameMidlet.state != 9 || SocialScreen.areaId != 10 || !(Dialog.currentScreen instanceof SocialScreen))
        {
            ServerClient.getInstance().goToScreen(9);
            Client.waitFor("Downtown", () -> Dialog.currentScreen instanceof SocialScreen && SocialScreen.areaId == 10 && GameMidlet.state == 9);
        }
        // Closes any dialog left over, so key presses reach the street.
        Dialog.clearScreen();
    }

    // Downtown's Menu, Exit.
    private static void toClothingStreet()
    {
        Client.press(Client.LEFT_SOFT);
        // Row 3 of Downtown's menu is Exit.
        choose(3);
        Client.waitFor("Clothing street", () -> SocialScreen.areaId == 9 && GameState.areaId == 9);
    }

    // Walks with an arrow key until the condition holds (a door is reached); a step lands in the
    // frame after the key's, so one frame more is waited before the next key.
    private static void walk(int key, String what, BooleanSupplier reached)
    {
        // At most 20 steps. If the door is not reached, the waitFor reports it by name.
        for (int i = 0; i < 20 && !reached.getAsBoolean(); i++)
        {
            Client.press(key);
            Client.frames(1);
        }
        Client.waitFor(what, reached);
    }

    // Walks from Clothing street's spawn onto a shop door: the shop opens with its fitting.
    private static ClothingShop openShop(int key)
    {
        toClothingStreet();
        // pendingAction leaves -1 once she stands on a door tile.
        walk(key, "the shop door", () -> SocialScreen.pendingAction != -1);
        Client.waitFor("the shop", () -> Dialog.currentScreen instanceof ClothingShop && GameMidlet.state == 8);
        // Two frames let the shop finish opening before keys are sent.
        Client.frames(2);
        return ClothingShop.getInstance();
    }

    private static void choose(int row)
    {
        Client.waitFor("the menu", () -> Dialog.menuPanel.visible);
        // Moves by the selected row rather than a count of presses, so it works whichever row the
        // menu opens on.
        while (Dialog.menuPanel.selectedRow != row)
            Client.press(Client.DOWN);
        Client.press(Client.FIRE);
    }

    // Close (the fitting or the salon), then Menu, Exit.
    private static void leaveShop()
    {
        Client.press(Client.LEFT_SOFT);
        Client.press(Client.FIRE);
        Client.waitFor("the option menu", () -> Dialog.menuPanel.visible);
        // Up from the top row wraps to Exit, the last row.
        Client.press(Client.UP);
        Client.press(Client.FIRE);
        Client.waitFor("the street", () -> Dialog.currentScreen instanceof SocialScreen && SocialScreen.pendingAction == -1);
    }

    private static AvatarPart selected(ClothingShop shop)
    {
        // The strip's index is two cells ahead of shopItems: index 3 is element 1.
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
        // A part counts as worn when it is among the player's items.
        return ItemDataStore.findItemById(GameMidlet.localPlayer.items, partId) != null;
    }

    @Test
    public void opensTheClothingShopAndLeavesItForItsStreet()
    {
        ClothingShop shop = openShop(Client.UP);
        assertEquals(58, GameState.mapId);
        assertTrue(shop.itemsActive);
        leaveShop();
        Client.waitFor("Clothing street", () -> SocialScreen.areaId == 9 && GameState.areaId == 9);
        // back on the door tile, the shop does not open again
        Client.frames(5);
        // She is back on the door tile, but the shop stays shut until she steps off and on again.
        assertEquals(-1, SocialScreen.pendingAction);
    }

    @Test
    public void triesOnAndBuysClothes()
    {
        ClothingShop shop = openShop(Client.UP);
        // pants first; down switches to shirts: the red shirt (5000 coins) is tried on
        Client.press(Client.DOWN);
        // Up to three Rights find the red shirt, id 6.
        for (int i = 0; i < 3 && selected(shop).id != 6; i++)
            Client.press(Client.RIGHT);
        assertEquals(6, selected(shop).id);
        int money = GameMidlet.localPlayer.getMoney();
        Client.press(Client.RIGHT_SOFT);
        assertEquals("Choose kind of money", Client.alert());
        // FIRE takes the first kind of money, coins.
        Client.press(Client.FIRE);
        Client.waitFor("the purchase", () -> "You have successfully bought item.".equals(Client.alert()));
        assertEquals(money - 5000, GameMidlet.localPlayer.getMoney());
        assertTrue(wears(6));
        // The red shirt took the place of the white shirt, 4.
        assertFalse(wears(4));
        // and alice is drawn in it
        assertTrue(GameMidlet.localPlayer.avatar.contains(ItemDataStore.getPart(6)));
        Client.press(Client.FIRE);
        leaveShop();
    }

    // The selected item stands at the panel centre (x 60), worn by the fitting player: the strip
    // scrolls by (selectedIndex - 2) cells, so its neighbours stand at 30 and 90.
    @Test
    public void theStripCentresTheItemTheFittingPlayerWears()
    {
        ClothingShop shop = openShop(Client.UP);
        // Each cell is 30 wide. Offset 1 gives 30, one Right gives offset 2 and 60, and two Lefts
        // give offset 0 and 0.
        assertEquals(1, ClothingShop.getSelectedIndex(shop) - 2);
        assertEquals(30, Viewport.scrollX);
        Client.press(Client.RIGHT);
        assertEquals(60, Viewport.scrollX);
        Client.press(Client.LEFT);
        Client.press(Client.LEFT);
        assertEquals(0, Viewport.scrollX);
        leaveShop();
    }

    @Test
    public void theShopStopsWornItemsTooHighLevelsAndWhatCannotBePaid()
    {
        ClothingShop shop = openShop(Client.UP);
        String[] expected = { "You are using this item.", "Insufficency level.", "Not enough money" };
        // 5 is the jeans she wears, 16 needs more than level 1, and 7 costs more than she has.
        int[] parts = { 5, 16, 7 };
        for (int i = 0; i < parts.length; i++)
        {
            // The part may lie on either side of the selection, so Rights are tried first, then
            // Lefts.
            for (int k = 0; k < 4 && selected(shop).id != parts[i]; k++)
                Client.press(Client.RIGHT);
            for (int k = 0; k < 4 && selected(shop).id != parts[i]; k++)
                Client.press(Client.LEFT);
            Client.press(Client.RIGHT_SOFT);
            // Only the unaffordable part asks for the kind of money first. Option 0 is coins.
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
        // The left door is the salon.
        openShop(Client.LEFT);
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
        // money[2] is gold. Option 1 pays with it, and star eyes cost 1 gold.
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
        // the action menu's Trade
        Client.press(Client.FIRE);
        choose(4);
        Client.waitFor("the gift shop", () -> Dialog.currentScreen instanceof Ui);
        assertEquals("Purchase", Ui.getInstance().selectedItem.label);
        // roses (1000 coins) go into the coffer (4 places, 2 or 3 taken) until it is full
        int bought = 0;
        // Buys until the coffer is full. The first "Trading failed." ends the loop.
        for (;; bought++)
        {
            int money = GameMidlet.localPlayer.getMoney();
            Client.press(Client.FIRE);
            pick(0);
            // Waits past the money question for the purchase's own answer.
            Client.waitFor("the answer", () -> Client.alert() != null && !Client.alert().startsWith("Choose"));
            if (Client.alert().equals("Trading failed."))
                break;
            assertEquals("You have successfully bought item.", Client.alert());
            assertEquals(money - 1000, GameMidlet.localPlayer.getMoney());
            Client.press(Client.FIRE);
        }
        assertTrue(bought >= 1);
        // The first FIRE dismisses the failure. Right soft then closes the list.
        Client.press(Client.FIRE);
        Client.press(Client.RIGHT_SOFT);
    }

    // The salons share their hair index: Ponytail, the third hair of Clothing street's salon, is
    // past the one hair of Beauty street's, whose tab shows nothing and whose Select does nothing.
    @Test
    public void beautyStreetsSalonSelectsNothingPastItsOneHair()
    {
        openShop(Client.LEFT);
        // the salon opens on the tab and hairs of the last visit: Up to the hair tab, Right to Ponytail
        while ((Integer) Client.field(ClothingShop.getInstance(), "tabIndex") != 0)
            Client.press(Client.UP);
        while ((Integer) Client.field(ClothingShop.getInstance(), "hairIndex") != 2)
            Client.press(Client.RIGHT);
        leaveShop();
        walk(Client.DOWN, "Beauty street", () -> SocialScreen.areaId == 12 && GameState.areaId == 12);
        walk(Client.UP, "the salon door", () -> SocialScreen.pendingAction != -1);
        Client.waitFor("the salon", () -> Dialog.currentScreen instanceof ClothingShop && GameMidlet.state == 8);
        Client.frames(2);
        // No alert: Select does nothing with no hair shown.
        Client.press(Client.RIGHT_SOFT);
        assertNull(Client.alert());
        // Right comes round to Braids
        Client.press(Client.RIGHT);
        Client.press(Client.RIGHT_SOFT);
        assertEquals("Choose kind of money", Client.alert());
        pick(1);
        leaveShop();
    }

    // Beauty street, through its door in Clothing street; its salon (category 7) is left for
    // Beauty street, where the action menu opens again after the visit.
    @Test
    public void drawsAnItemFromTheLuckyDrawListInBeautyStreet()
    {
        toClothingStreet();
        walk(Client.DOWN, "Beauty street", () -> SocialScreen.areaId == 12 && GameState.areaId == 12);
        walk(Client.UP, "the salon door", () -> SocialScreen.pendingAction != -1);
        assertEquals(7, SocialScreen.pendingAction);
        Client.waitFor("the salon", () -> Dialog.currentScreen instanceof ClothingShop && GameMidlet.state == 8);
        Client.frames(2);
        leaveShop();
        Client.waitFor("Beauty street", () -> SocialScreen.areaId == 12 && GameState.areaId == 12);
        // Beauty street's action menu has Lucky Draw at row 4.
        Client.press(Client.FIRE);
        choose(4);
        Client.waitFor("the lucky draw", () -> Dialog.currentScreen instanceof Ui);
        assertEquals("Lucky Draw", Ui.getInstance().selectedItem.label);
        Client.press(Client.FIRE);
        assertEquals("Do you want this item ?", Client.alert());
        Client.press(Client.FIRE);
        Client.waitFor("the prize", () -> "You got Cap.".equals(Client.alert()));
        Client.press(Client.FIRE);
    }
}
