package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import main.Client;
import main.Peer;
import main.Dialog;
import main.GameMidlet;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The farm (screen 10) as alice (id 1, world.txt: 8 plots, corn ripe on plot 0, a tomato with worm
 * and grass on plot 1, corn growing on plot 3, a chicken and a cow) drives it; bob (2) is her friend
 * with a dog on his farm, carol (3) is not.
 */
public class FarmTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Client.start();
        Client.login("alice", "wonderland");
    }

    /** Onto alice's own farm: from the main menu, or back home from another farm. */
    private static void home()
    {
        if (Dialog.currentScreen == MenuScreen.getInstance())
        {
            while (MenuScreen.getInstance().selectedIndex < 2)
                Client.press(Client.DOWN);
            Client.press(Client.FIRE);
        }
        else if (FarmScreen.currentFarmId != 1)
            FarmScreen.getInstance().resetState();
        Client.waitFor("alice's farm", () -> Dialog.currentScreen instanceof FarmScreen && GameState.stateId == 24
                && FarmScreen.currentFarmId == 1 && !Dialog.alertForm.visible);
    }

    /** Walks (arrow keys) to the tile left of x, y, facing right: the cursor is on that plot. */
    private static CropPlot walkTo(int x, int y)
    {
        Player me = GameMidlet.localPlayer;
        for (int i = 0; me.posY / 24 != y || me.posX < x * 24 - 12 || me.posX > x * 24 - 1 || me.facing != 0; i++)
        {
            assertTrue("cannot walk to " + x + "," + y, i < 200);
            Client.press(me.posY / 24 < y ? Client.DOWN : me.posY / 24 > y ? Client.UP : me.posX >= x * 24 - 12 ? Client.LEFT : Client.RIGHT);
        }
        Client.waitFor("the cursor", () -> FarmScreen.cursorPlot.x == x && FarmScreen.cursorPlot.y == y);
        return plot(x, y);
    }

    private static CropPlot plot(int x, int y)
    {
        for (int i = 0; i < GameState.worldItems.size(); i++)
            if (GameState.worldItems.elementAt(i) instanceof CropPlot && ((CropPlot) GameState.worldItems.elementAt(i)).gridX == x
                    && ((CropPlot) GameState.worldItems.elementAt(i)).gridY == y)
                return (CropPlot) GameState.worldItems.elementAt(i);
        return null;
    }

    /** Opens a menu by key, then runs its entry whose label starts with label. */
    private static void choose(int key, String label)
    {
        Client.press(key);
        Client.waitFor("the menu", () -> Dialog.menuPanel.visible || Dialog.alertForm.visible);
        for (int i = 0; !Dialog.menuPanel.visible || !((MenuItem) menuItems().elementAt(Dialog.menuPanel.selectedRow)).label.startsWith(label); i++)
        {
            assertTrue("no " + label, i < 10);
            Client.press(Client.RIGHT);
        }
        Client.press(Client.FIRE);
    }

    private static java.util.Vector menuItems()
    {
        return (java.util.Vector) field(Dialog.menuPanel, "items");
    }

    /** A private field of o (a Class for a static one). */
    private static Object field(Object o, String name)
    {
        try
        {
            java.lang.reflect.Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    private static void message(String text)
    {
        Client.waitFor(text, () -> text.equals(Client.alert()));
        Client.press(Client.FIRE);
    }

    /** Walks toward the animal until it is the selected one. */
    private static Creature approach(int kind)
    {
        Creature c = null;
        for (int i = 0; i < FarmScreen.animals.size(); i++)
            if (((Creature) FarmScreen.animals.elementAt(i)).kind == kind)
                c = (Creature) FarmScreen.animals.elementAt(i);
        Player me = GameMidlet.localPlayer;
        for (int i = 0; GameState.selectedItem != c || FarmScreen.cursorPlot.x != -1; i++)
        {
            assertTrue("far from the animal", i < 400);
            Client.press(Math.abs(c.posX - me.posX) > 16 ? (c.posX < me.posX ? Client.LEFT : Client.RIGHT) : c.posY < me.posY ? Client.UP : Client.DOWN);
        }
        return c;
    }

    /** The farm's plot of the stand-in (standin.Farm.Plot) or a field of it. */
    private static Object serverPlot(int owner, int index, String name)
    {
        Object world = field(Client.server, "world");
        Object land = ((java.util.Map) field(field(world, "farm"), "lands")).get(owner);
        return field(((java.util.List) field(land, "plots")).get(index), name);
    }

    @Test
    public void entersTheOwnFarmAndLeavesIt()
    {
        home();
        assertEquals(1, ImageTable.selectedId);
        assertEquals(2, FarmScreen.animals.size());
        choose(Client.LEFT_SOFT, "Exit");
        Client.waitFor("the main menu", () -> Dialog.currentScreen == MenuScreen.getInstance());
        home();
        assertEquals(2, GameState.farmAnimals.size());
    }

    @Test
    public void harvestsARipeCrop()
    {
        home();
        CropPlot corn = walkTo(3, 4);
        assertEquals(5, corn.layer);
        Client.press(Client.FIRE);
        java.util.Vector products = (java.util.Vector) field(FarmScreen.class, "productItems");
        Client.waitFor("the corn", () -> ItemInfo.findItem(products, 0) != null);
        assertEquals(8, ItemInfo.findItem(products, 0).count);
        assertEquals(6, corn.layer);
    }

    @Test
    public void clearsAnEmptyPlotAndPlantsASeed()
    {
        home();
        CropPlot plot = walkTo(5, 4);
        choose(Client.FIRE, "Landing");
        Client.waitFor("the cleared plot", () -> plot.stage == 42 && FarmScreen.pendingAction == -1);
        choose(Client.FIRE, "Corn(5)");
        Client.waitFor("the seed", () -> plot.cropType == 0);
        assertEquals(4, ItemInfo.findItem(FarmScreen.getStoreItems(), 0).count);
        assertEquals(0, serverPlot(1, 2, "seed"));
    }

    @Test
    public void breaksALiveCropAfterAsking()
    {
        home();
        CropPlot corn = walkTo(6, 4);
        choose(Client.FIRE, "Landing");
        message("Plants here, do you want to break ?");
        Client.waitFor("the cleared plot", () -> corn.cropType == -1 && FarmScreen.pendingAction == -1);
        Client.waitFor("the stand-in", () -> (Integer) serverPlot(1, 3, "seed") == -1);
    }

    @Test
    public void watersACrop()
    {
        home();
        walkTo(7, 4);
        choose(Client.FIRE, "Watering");
        Client.waitFor("the watering", () -> (Boolean) serverPlot(1, 4, "watered"));
    }

    @Test
    public void usesPlantCareItemsWithTheirChecks()
    {
        home();
        CropPlot tomato = walkTo(4, 4);
        assertTrue(tomato.iconLeft && tomato.iconRight);
        choose(Client.FIRE, "Pesticides");
        Client.waitFor("the worm killed", () -> !tomato.iconLeft && FarmScreen.pendingAction == -1);
        for (int fertility = 50; fertility <= 100; fertility += 50)
        {
            choose(Client.FIRE, "Fertilizer");
            int expected = fertility;
            Client.waitFor("the fertilizer", () -> tomato.progressBar == expected && FarmScreen.pendingAction == -1);
        }
        choose(Client.FIRE, "Fertilizer");
        message("Enought fertilizer for this tree.");
        walkTo(8, 4);
        choose(Client.FIRE, "Pesticides");
        message("No worm");
        choose(Client.FIRE, "Herbicides");
        message("No grass");
        walkTo(3, 5);
        choose(Client.FIRE, "Fertilizer");
        message("No plants.");
    }

    @Test
    public void buysLand()
    {
        home();
        walkTo(5, 5);
        Client.press(Client.FIRE);
        Client.waitFor("the price", () -> "Buy a new cell for 800 Coin(s) or 8 Gold ?".equals(Client.alert()));
        Client.press(Client.RIGHT);
        Client.press(Client.FIRE);
        message("You have got new cell with price ... 8");
        Client.waitFor("the new plot", () -> plot(5, 5) != null);
        assertEquals(12, GameMidlet.localPlayer.money[2]);
    }

    @Test
    public void feedsAChickenUntilTheFoodIsOut()
    {
        home();
        approach(50);
        choose(Client.FIRE, "Feeding(5)");
        ItemInfo food = ItemInfo.findItem(FarmScreen.getInventoryItems(), 107);
        Client.waitFor("the grains eaten", () -> FarmScreen.feedList.isEmpty() && food.count == 2);
        approach(50);
        choose(Client.FIRE, "Feeding(2)");
        Client.waitFor("the grains eaten", () -> FarmScreen.feedList.isEmpty() && food.count == 0);
        approach(50);
        choose(Client.FIRE, "Feeding(0)");
        message("Out of chicken food");
    }

    @Test
    public void treatsAnAnimal()
    {
        home();
        Creature chicken = approach(50);
        for (int health = 50; health <= 100; health += 50)
        {
            choose(Client.FIRE, "Vitamin");
            int expected = health;
            Client.waitFor("the vitamin", () -> chicken.progressPercent == expected);
        }
        approach(50);
        choose(Client.FIRE, "Vitamin");
        message("No need curative");
        approach(50);
        choose(Client.FIRE, "Medicine A");
        message("Do not have disease");
    }

    @Test
    public void sellsAnAnimal()
    {
        home();
        Creature cow = approach(51);
        choose(Client.FIRE, "Sell");
        Client.waitFor("the cow sold", () -> !FarmScreen.animals.contains(cow) && !GameState.farmAnimals.contains(cow));
        Object land = ((java.util.Map) field(field(field(Client.server, "world"), "farm"), "lands")).get(1);
        assertEquals(field(land, "coins"), GameMidlet.localPlayer.money[1]);
    }

    @Test
    public void stealsOnAFriendsFarmUntilTheDogCatchesTheThief()
    {
        home();
        FarmScreen.getInstance().onWarehouseOpen();
        Client.waitFor("the friends", () -> Dialog.currentScreen == FriendsScreen.getInstance() && FriendsScreen.friendList != null);
        Client.press(Client.FIRE);
        Client.waitFor("bob's farm", () -> FarmScreen.currentFarmId == 2 && Dialog.currentScreen instanceof FarmScreen);
        FarmScreen.getInstance().openWarehouse();
        message("Cannot enter warehouse from the others");
        CropPlot corn = walkTo(3, 4);
        Client.press(Client.FIRE);
        Client.waitFor("the corn stolen", () -> ItemInfo.findItem((java.util.Vector) field(FarmScreen.class, "productItems"), 0) != null);
        assertEquals(2, (int) (Integer) serverPlot(2, 0, "stolen"));
        assertTrue(FarmState.thiefAlarm && corn.robCount == 20);
        Client.press(Client.FIRE);
        message("Do not be greedy.");
        walkTo(4, 4);
        Client.press(Client.FIRE);
        message("You have arrested while hound");
        home();
        assertFalse(FarmState.thiefAlarm);
    }

    @Test
    public void refusesAFarmWithSomeoneInAndAFarmOfANonFriend() throws Exception
    {
        home();
        Peer bob = new Peer("bob", "builder");
        bob.send(-1, (byte) 10);
        bob.send(50, (byte) 25, (byte) 0);
        bob.receive(62);
        FarmScreen.sendFarmAction(2);
        message("Someone in farm.");
        bob.close();
        FarmScreen.sendFarmAction(3);
        message("Cannot enter");
        assertEquals(1, FarmScreen.currentFarmId);
    }

    @Test
    public void cropsGrowByTheStandInsClock()
    {
        home();
        int grown = plot(7, 4).growthSeconds;
        choose(Client.LEFT_SOFT, "Exit");
        Client.waitFor("the main menu", () -> Dialog.currentScreen == MenuScreen.getInstance());
        Client.frames(40);
        home();
        assertTrue(plot(7, 4).growthSeconds >= grown + 2);
    }

    @Test
    public void animalsComplain()
    {
        home();
        long end = System.currentTimeMillis() + 20000;
        while (!complaining())
        {
            assertTrue("no complaint", System.currentTimeMillis() < end);
            Client.frames(1);
        }
    }

    private static boolean complaining()
    {
        for (int i = 0; i < FarmScreen.animals.size(); i++)
        {
            Bubble b = ((Creature) FarmScreen.animals.elementAt(i)).chat;
            if (b != null && b.lines[0].endsWith("Tired"))
                return true;
        }
        return false;
    }

    // The farm shop, the warehouse, the info menu, collecting eggs and feeding a cow have no key or
    // soft key that opens them (showSeedMenu, openWarehouse, showInfoMenu, collectProducts and
    // useFoodItem(1..3) have no caller): these tests start them by those calls.

    @Test
    public void buysInTheFarmShopThenFeedsACow()
    {
        home();
        FarmScreen.getInstance().useFoodItem(1);
        message("You did not buy food yet Cow");
        FarmScreen.getInstance().showSeedMenu();
        Client.press(Client.RIGHT);
        for (int i = 0; i < 7; i++)
            Client.press(Client.DOWN);
        Client.press('#');
        Client.press(Client.FIRE);
        Client.waitFor("the price", () -> "Choose kind of money".equals(Client.alert()));
        Client.press(Client.FIRE);
        ItemInfo[] food = new ItemInfo[1];
        Client.waitFor("the cow food", () -> (food[0] = ItemInfo.findItem(FarmScreen.getInventoryItems(), 108)) != null);
        assertEquals(2, food[0].count);
        Client.press(Client.RIGHT_SOFT);
        FarmScreen.getInstance().useFoodItem(1);
        message("Do you want to feed cow ?");
        assertTrue(Creature.flags[1]);
    }

    @Test
    public void collectsEggsAndSellsTheProducts()
    {
        home();
        FarmScreen.getInstance().collectProducts(0);
        java.util.Vector products = (java.util.Vector) field(FarmScreen.class, "productItems");
        Client.waitFor("the eggs", () -> ItemInfo.findItem(products, 50) != null);
        assertEquals(0, Chicken.eggsReady);
        FarmScreen.getInstance().openWarehouse();
        Client.press(Client.FIRE);
        message("Do you want to sell products ?");
        Client.waitFor("the sale", () -> Client.alert() != null && Client.alert().startsWith("Product sell money "));
        assertTrue(products.isEmpty());
        Client.press(Client.FIRE);
        Client.press(Client.RIGHT_SOFT);
    }

    @Test
    public void showsThePersonalInfo()
    {
        home();
        FarmScreen.getInstance().showInfoMenu();
        Client.waitFor("the menu", () -> Dialog.menuPanel.visible);
        Client.press(Client.FIRE);
        Client.waitFor("the info", () -> Dialog.currentScreen == Ui.getInstance());
        Client.press(Client.RIGHT_SOFT);
    }
}
