package unnamed;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Vector;

import main.Client;
import main.Dialog;
import main.GameMidlet;
import main.Peer;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Myself, the coffer, consumables and money, as alice in Downtown (50000 coins, food 70, no pet;
 * wears face 0, round eyes 1, long hair 3, white shirt 4, blue jeans 5; her coffer holds the cap 9
 * and the teddy bear 11, 4 places, 500 coins an upgrade).
 */
public class ItemsTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        // No method order is set here: each test starts from the city, which inTheCity re-enters.
        Client.start();
        Client.login("alice", "wonderland");
        Client.waitFor("the data", () -> ItemDataStore.items != null);
        // FIRE on the main menu's first row goes to Downtown, area 10.
        Client.press(Client.FIRE);
        Client.waitFor("the city", () -> Dialog.currentScreen instanceof SocialScreen && SocialScreen.areaId == 10);
    }

    @Before
    public void inTheCity()
    {
        Dialog.clearScreen();
        SocialScreen.getInstance().enter();
        // Two frames so the entered city is drawn before any key.
        Client.frames(2);
    }

    // The action menu's Myself: the tabs Myself, Index, Items, Container (it reopens on the tab
    // last shown); then to tab n.
    private static void openMyself(int tab)
    {
        Client.press(Client.FIRE);
        Client.waitFor("the action menu", () -> Dialog.menuPanel.visible);
        // At most 6 DOWNs to row 5, Myself.
        for (int i = 0; i < 6 && Dialog.menuPanel.selectedRow != 5; i++)
            Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.waitFor("Myself", () -> Dialog.currentScreen instanceof Ui && Ui.getInstance().panels.length == 4);
        // RIGHT until the wanted tab, at most 4 presses for the 4 tabs.
        for (int i = 0; i < 4 && Ui.activeIndex != tab; i++)
            Client.press(Client.RIGHT);
    }

    // The parts of the Items tab's rows: what the player wears but hair, eyes and face.
    private static Vector<AvatarPart> itemsRows()
    {
        Vector<AvatarPart> rows = new Vector<AvatarPart>();
        for (int i = 0; i < GameMidlet.localPlayer.items.size(); i++)
        {
            AvatarPart part = ItemDataStore.getPart(((Item) GameMidlet.localPlayer.items.elementAt(i)).id);
            if (part.slot != 30 && part.slot != 40 && part.slot != 50)
                rows.addElement(part);
        }
        return rows;
    }

    private static boolean wears(int partId)
    {
        return ItemDataStore.findItemById(GameMidlet.localPlayer.items, partId) != null;
    }

    private static void answer(String expected)
    {
        Client.waitFor(expected, () -> expected.equals(Client.alert()));
        Client.press(Client.FIRE);
    }

    @Test
    public void opensMyselfWithTheCoffer()
    {
        openMyself(0);
        assertEquals("Chest upgrades", Ui.getInstance().centerCommand.label);
        // the main account line, wider than the panel, scrolls so that its gold comes in
        ScrollingLabel money = (ScrollingLabel) Client.field(((Vector) Client.field(Ui.getInstance(), "infoPanels")).elementAt(0), "moneyLabel");
        Client.waitFor("the money line scrolling", () -> money.textX < 0);
        // LEFT from tab 0 goes round to tab 3, the Container.
        Client.press(Client.LEFT);
        assertEquals("Use", Ui.getInstance().selectedItem.label);
        assertEquals(Ui.getInstance().panels[3].size(), GameMidlet.items.size());
        assertNotNull(ItemDataStore.findItemById(GameMidlet.items, 9));
        // worn: Move and Remove, but the shirt and the pants stay on
        Client.press(Client.LEFT);
        Vector<AvatarPart> rows = itemsRows();
        assertEquals(rows.size(), Ui.getInstance().panels[2].size());
        // Each pass ends with a DOWN to the next row.
        for (int i = 0; i < rows.size(); i++, Client.press(Client.DOWN))
        {
            boolean fixed = ItemDataStore.isFixed(rows.elementAt(i).slot);
            assertEquals(fixed ? "" : "Move", Ui.getInstance().selectedItem.label);
            assertEquals(fixed, Ui.getInstance().leftCommand == null);
        }
        Client.press(Client.RIGHT_SOFT);
    }

    // The use answer drops the cached coffer: the open panel asks for it again, and a Remove in it
    // goes on (the teddy bear leaves the coffer).
    @Test
    public void wearsTheCapFromTheCofferAndLeavesIt()
    {
        openMyself(3);
        for (int i = 0; i < 4 && ((Item) GameMidlet.items.elementAt(Ui.selectedIndex)).id != 9; i++)
            Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        assertEquals("Do you want to use this item?", Client.alert());
        Client.press(Client.FIRE);
        // The coffer reads null once dropped, so non-null here means it was fetched again.
        Client.waitFor("the cap on and the coffer again", () -> wears(9) && GameMidlet.items != null);
        assertEquals(GameMidlet.items.size(), Ui.getInstance().panels[3].size());
        // After the cap leaves the coffer, the teddy bear is the selected entry.
        Client.press(Client.LEFT_SOFT);
        assertEquals("Do you want to leave your item here ?", Client.alert());
        Client.press(Client.FIRE);
        Client.waitFor("the teddy bear out of the coffer", () -> GameMidlet.items != null && ItemDataStore.findItemById(GameMidlet.items, 11) == null);
        Client.press(Client.RIGHT_SOFT);
        openMyself(2);
        for (int i = 0; i < 6 && itemsRows().elementAt(Ui.selectedIndex).id != 9; i++)
            Client.press(Client.DOWN);
        assertEquals("Remove", Ui.getInstance().leftCommand.label);
        Client.press(Client.LEFT_SOFT);
        assertEquals("Do you want to leave your item here ?", Client.alert());
        Client.press(Client.FIRE);
        Client.waitFor("the cap off", () -> !wears(9));
        // The cap is gone from the drawn avatar, not only from the item list.
        assertFalse(GameMidlet.localPlayer.avatar.contains(ItemDataStore.getPart(9)));
        Client.press(Client.RIGHT_SOFT);
    }

    @Test
    public void seesWhatAnotherPlayerLeaves() throws Exception
    {
        Peer bob = new Peer("bob", "builder");
        bob.send(50, (byte) 10, (byte) -1);
        Client.waitFor("bob", () -> GameState.findPlayer(bob.id) != null);
        Player seen = GameState.findPlayer(bob.id);
        // Bob wears part 2, the one the -38 below takes off.
        assertNotNull(ItemDataStore.findItemById(seen.items, 2));
        bob.send(-38, (short) 2, (byte) 1);
        // bob as now seen: a bob of an earlier test may leave (15) and this one join (13) after the wait above
        Client.waitFor("bob's hair gone", () -> GameState.findPlayer(bob.id) != null && ItemDataStore.findItemById(GameState.findPlayer(bob.id).items, 2) == null);
        bob.close();
    }

    @Test
    public void upgradesTheCoffer()
    {
        openMyself(0);
        int money = GameMidlet.localPlayer.getMoney();
        Client.press(Client.FIRE);
        assertEquals("Do you want to upgrade the coffer ?", Client.alert());
        Client.press(Client.FIRE);
        Client.waitFor("the upgrade", () -> Client.alert() != null && Client.alert().startsWith("Your coffer holds "));
        // One upgrade costs 500 coins.
        assertEquals(money - 500, GameMidlet.localPlayer.getMoney());
        Client.press(Client.FIRE);
        Client.press(Client.RIGHT_SOFT);
    }

    // Clothing street (Menu, Exit) sells food: the action menu's Trade lists it.
    @Test
    public void buysFoodUntilFull()
    {
        // Menu, Exit leads to Clothing street, area 9.
        Client.press(Client.LEFT_SOFT);
        Client.press(Client.UP);
        Client.press(Client.FIRE);
        Client.waitFor("Clothing street", () -> SocialScreen.areaId == 9 && !Dialog.waitForm.visible);
        Client.press(Client.FIRE);
        // Row 4 of the action menu is Trade.
        for (int i = 0; i < 6 && Dialog.menuPanel.selectedRow != 4; i++)
            Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.waitFor("the food", () -> Dialog.currentScreen instanceof Ui && Ui.getInstance().selectedItem instanceof ShopItemPanel);
        int money = GameMidlet.localPlayer.getMoney();
        // The first buy gives no alert; the second gives this one.
        String[] expected = { null, "Do not eat too much" };
        for (int i = 0; i < 2; i++)
        {
            Client.press(Client.FIRE);
            assertEquals("Do you want to buy?", Client.alert());
            Client.press(Client.FIRE);
            if (expected[i] != null)
                answer(expected[i]);
        }
        // Food goes from 70 to 100 after the two buys.
        Client.waitFor("full", () -> GameMidlet.stats.food == 100);
        // Two buys, 800 coins in all.
        assertEquals(money - 800, GameMidlet.localPlayer.getMoney());
        // the golden cake costs more than alice has
        Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.press(Client.FIRE);
        answer("Not enough money");
        // back: Close, Menu, Exit
        Client.press(Client.RIGHT_SOFT);
        Client.press(Client.LEFT_SOFT);
        Client.press(Client.UP);
        Client.press(Client.FIRE);
        Client.waitFor("Downtown", () -> SocialScreen.areaId == 10 && !Dialog.waitForm.visible);
    }

    // The money panel opens with the offers the server sends (-23); the Purchase coins entry of the
    // gift list asks for them: bob beside alice, his menu (Select), Send gift, that entry.
    private static Peer openMoneyPanel(int tab) throws IOException
    {
        Peer bob = new Peer("bob", "builder");
        // Same area (10) and zone as alice, so she sees him.
        bob.send(50, (byte) 10, SocialScreen.zoneId);
        Client.waitFor("bob", () -> GameState.findPlayer(bob.id) != null && !GameState.findPlayer(bob.id).removed);
        // 10 px to alice's right: close enough to turn her right command into his menu.
        bob.send(2, (short) (GameMidlet.localPlayer.posX + 10), (short) GameMidlet.localPlayer.posY, (byte) 0);
        Client.waitFor("bob beside", () -> SocialScreen.getInstance().rightCommand == GameState.pendingOverlay);
        Client.press(Client.RIGHT_SOFT);
        // Row 3 of bob's menu is Send gift.
        for (int i = 0; i < 6 && Dialog.menuPanel.selectedRow != 3; i++)
            Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        for (int i = 0; i < 9 && !(Ui.getInstance().selectedItem instanceof CoinPurchaseEntry); i++)
            Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        // The money panel has two tabs: SMS offers (0) and the farm account (1).
        Client.waitFor("the money panel", () -> Dialog.currentScreen instanceof Ui && Ui.getInstance().panels.length == 2);
        for (int i = 0; i < tab; i++)
            Client.press(Client.RIGHT);
        return bob;
    }

    @Test
    public void movesMoneyToTheFarmAccount() throws IOException
    {
        Peer bob = openMoneyPanel(1);
        Client.press(Client.FIRE);
        assertSame(Dialog.inputScreen, Dialog.activeInput);
        // an empty amount does nothing
        Client.press(Client.FIRE);
        assertFalse(Dialog.waitForm.visible);
        assertNull(Client.alert());
        int money = GameMidlet.localPlayer.getMoney();
        Client.type("100");
        Client.press(Client.FIRE);
        Client.waitFor("the transfer", () -> GameMidlet.localPlayer.getMoney() == money - 100);
        // the box closes: a second OK can't send it again
        assertNull(Dialog.activeInput);
        Client.press(Client.FIRE);
        // More than alice has.
        Client.type("9999999");
        Client.press(Client.FIRE);
        answer("Not enough money");
        assertFalse(Dialog.waitForm.visible);
        assertEquals(money - 100, GameMidlet.localPlayer.getMoney());
        // past the int range (11 digits): no wait screen left up, the box stays open
        Client.type("9999");
        Client.press(Client.FIRE);
        assertFalse(Dialog.waitForm.visible);
        assertSame(Dialog.inputScreen, Dialog.activeInput);
        // Closes the box, then the money panel.
        Client.press(Client.LEFT_SOFT);
        Client.press(Client.RIGHT_SOFT);
        bob.close();
    }

    @Test
    public void rechargeBySmsIsNotPaid() throws IOException
    {
        Peer bob = openMoneyPanel(0);
        assertEquals("SMS 10000 coins", Ui.getInstance().selectedItem.label);
        Client.press(Client.FIRE);
        answer("Cannot send message,wait: AV NAP ALICE Send to 8700");
        Client.press(Client.RIGHT_SOFT);
        bob.close();
    }
}
