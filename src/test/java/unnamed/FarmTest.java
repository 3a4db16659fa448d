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

    /** Fire, then the menu entry whose label starts with label. */
    private static void choose(String label)
    {
        Client.press(Client.FIRE);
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
        return (java.util.Vector) field(MenuPanel.class, Dialog.menuPanel, "items");
    }

    private static Object field(Class<?> c, Object o, String name)
    {
        try
        {
            java.lang.reflect.Field f = c.getDeclaredField(name);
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

    @Test
    public void entersTheOwnFarmAndLeavesIt()
    {
        home();
        assertEquals(1, ImageTable.selectedId);
        assertEquals(2, FarmScreen.animals.size());
        Client.press(Client.LEFT_SOFT);
        choose("Exit");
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
        Client.waitFor("the harvest", () -> corn.robCount == 100);
        assertEquals(6, corn.layer);
        assertEquals(8, ItemInfo.findItem((java.util.Vector) field(FarmScreen.class, null, "productItems"), 0).count);
    }
}
