package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import main.Client;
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

    /** Walks (arrow keys) until the cursor is on the plot at tile x, y. */
    private static CropPlot walkTo(int x, int y)
    {
        Player me = GameMidlet.localPlayer;
        while (me.posY / 24 != y)
            Client.press(me.posY / 24 < y ? Client.DOWN : Client.UP);
        while (FarmScreen.cursorPlot.x != x || me.facing != 0)
            Client.press(FarmScreen.cursorPlot.x < x || me.facing != 0 && FarmScreen.cursorPlot.x == -1 ? Client.RIGHT : Client.LEFT);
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
        Client.waitFor("the cleared plot", () -> plot.stage == 41 && FarmScreen.pendingAction == -1);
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
        Client.waitFor("the worm killed", () -> !tomato.iconLeft);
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
}
