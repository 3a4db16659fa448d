package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import main.Client;
import main.Peer;
import main.Dialog;
import main.GameMidlet;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * The farm (screen 10) as alice (1) drives it; world.txt seeds her farm (plots 0-7 on tiles 3..8 x
 * 4..5: ripe corn on 0, pumpkins growing on 1 (worm, grass), 3, 4, 5; a chicken, a cow) and bob's
 * (2, her friend: ripe corn, a dog); carol (3) is no friend.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FarmTest
{
    /**
     * Runs once for the class. login returns only when the main menu is up, so every test starts
     * from a logged-in client.
     */
    @BeforeClass
    public static void start() throws Exception
    {
        Client.start();
        Client.login("alice", "wonderland");
    }

    /** Onto alice's own farm: from the main menu, or back home (Menu, Home) from another farm. */
    private static void home()
    {
        // One right soft press is made when a menu panel is open, or when the screen is neither
        // the main menu nor a farm. The checks below handle only those two screens.
        if (Dialog.menuPanel.visible || Dialog.currentScreen != MenuScreen.getInstance() && !(Dialog.currentScreen instanceof FarmScreen))
            Client.press(Client.RIGHT_SOFT);
        if (Dialog.currentScreen == MenuScreen.getInstance())
        {
            // The selection moves down until it reaches entry 2, and FIRE then enters the farm.
            // Starting from entry 0, this takes two DOWN presses.
            while (MenuScreen.getInstance().selectedIndex < 2)
                Client.press(Client.DOWN);
            Client.press(Client.FIRE);
        }
        else if (FarmScreen.currentFarmId != 1)
            choose(Client.LEFT_SOFT, "Home");
        // Beyond the screen class, the wait also needs area 24, farm id 1 and no dialog showing.
        // If a dialog from an earlier test stays up, the wait times out after the ten seconds
        // Client.waitFor allows.
        Client.waitFor("alice's farm", () -> Dialog.currentScreen instanceof FarmScreen && GameState.areaId == 24
                && FarmScreen.currentFarmId == 1 && !Dialog.alertForm.visible);
    }

    /** Walks (arrow keys) to the tile left of x, y, facing right: the cursor is on that plot. */
    private static CropPlot walkTo(int x, int y)
    {
        // Tiles are 24 pixels. The loop stops when the player's row is y, posX lies in the 12
        // pixels just left of the tile (60..71 for x = 3), and facing is 0.
        Player me = GameMidlet.localPlayer;
        for (int i = 0; me.posY / 24 != y || me.posX < x * 24 - 12 || me.posX > x * 24 - 1 || me.facing != 0; i++)
        {
            assertTrue("cannot walk to " + x + "," + y, i < 200);
            // Rows are fixed first. After that, LEFT is pressed while posX is at or past the
            // window's left edge, and RIGHT otherwise. A player inside the window but facing the
            // wrong way is stepped left and then right until facing is 0.
            Client.press(me.posY / 24 < y ? Client.DOWN : me.posY / 24 > y ? Client.UP : me.posX >= x * 24 - 12 ? Client.LEFT : Client.RIGHT);
        }
        // The client moves the cursor on its own frames, so the plot is read only after the cursor
        // has reached x, y.
        Client.waitFor("the cursor", () -> FarmScreen.cursorPlot.x == x && FarmScreen.cursorPlot.y == y);
        return plot(x, y);
    }

    /**
     * Returns the first CropPlot in the world items on x, y, or null when no plot is there, which
     * is what buysLand waits on.
     */
    private static CropPlot plot(int x, int y)
    {
        for (int i = 0; i < GameState.worldItems.size(); i++)
        {
            Object o = GameState.worldItems.elementAt(i);
            if (o instanceof CropPlot && ((CropPlot) o).gridX == x && ((CropPlot) o).gridY == y)
                return (CropPlot) o;
        }
        return null;
    }

    /** Opens a menu by key, then runs its entry whose label starts with label. */
    private static void choose(int key, String label)
    {
        Client.press(key);
        pick(label);
    }

    private static void pick(String label)
    {
        Client.waitFor("the menu", () -> Dialog.menuPanel.visible);
        // n is read once. at counts up through the entries, and the assertion fails once at
        // reaches n with no label matched.
        int n = menuItems().size(), at = 0;
        while (!((MenuItem) menuItems().elementAt(at)).label.startsWith(label))
            assertTrue("no " + label, ++at < n);
        while (Dialog.menuPanel.selectedRow != at)
            Client.press((at - Dialog.menuPanel.selectedRow + n) % n <= n / 2 ? Client.RIGHT : Client.LEFT);
        Client.press(Client.FIRE);
    }

    private static java.util.Vector products()
    {
        // Passing the class makes Client.field read FarmScreen's static productItems.
        return (java.util.Vector) Client.field(FarmScreen.class, "productItems");
    }

    private static java.util.Vector menuItems()
    {
        return (java.util.Vector) Client.field(Dialog.menuPanel, "items");
    }

    private static void message(String text)
    {
        // Waits for the exact dialog title, then FIRE answers it. Where the dialog is a question,
        // this is the yes that lets the action go on.
        Client.waitFor(text, () -> text.equals(Client.alert()));
        Client.press(Client.FIRE);
    }

    /**
     * Walks (arrow keys) onto x, y: the nest, the milk, a trough or the shop keeper; presses the
     * centre key there once no animal is near (it would take the key).
     */
    private static void fireAt(int x, int y)
    {
        Player me = GameMidlet.localPlayer;
        // Arrives within 3 pixels on both axes. Rows are closed first, then columns; 200 presses
        // are allowed before the test fails.
        for (int i = 0; Math.abs(me.posX - x) > 3 || Math.abs(me.posY - y) > 3; i++)
        {
            assertTrue("cannot walk to " + x + "," + y, i < 200);
            Client.press(Math.abs(me.posY - y) > 3 ? (me.posY < y ? Client.DOWN : Client.UP) : me.posX < x ? Client.RIGHT : Client.LEFT);
        }
        // If an animal stays selected, this wait times out after ten seconds.
        Client.waitFor("no animal near", () -> GameState.selectedItem == null);
        Client.press(Client.FIRE);
    }

    /** Walks toward the animal until it is the selected one. */
    private static Creature approach(int kind)
    {
        // When several animals share the kind, the last one in FarmScreen.animals is chosen.
        Creature c = null;
        for (int i = 0; i < FarmScreen.animals.size(); i++)
            if (((Creature) FarmScreen.animals.elementAt(i)).kind == kind)
                c = (Creature) FarmScreen.animals.elementAt(i);
        Player me = GameMidlet.localPlayer;
        // Stops once that animal is the selected item, no plot is under the cursor (x is -1), and
        // the animal is within 12 pixels, counting x and y distance together.
        for (int i = 0; GameState.selectedItem != c || FarmScreen.cursorPlot.x != -1 || Math.abs(c.posX - me.posX) + Math.abs(c.posY - me.posY) > 12; i++)
        {
            assertTrue("far from the animal", i < 400);
            // The gap along x is closed first while it exceeds 6 pixels, then the gap along y. 400
            // presses are allowed because the animal keeps moving.
            Client.press(Math.abs(c.posX - me.posX) > 6 ? (c.posX < me.posX ? Client.LEFT : Client.RIGHT) : c.posY < me.posY ? Client.UP : Client.DOWN);
        }
        return c;
    }

    private static int chickens()
    {
        int n = 0;
        // Counts kind 50, the kind the chicken tests approach, in the client's list of farm
        // animals.
        for (int i = 0; i < GameState.farmAnimals.size(); i++)
            n += ((Creature) GameState.farmAnimals.elementAt(i)).kind == 50 ? 1 : 0;
        return n;
    }

    /** The stand-in's farm of owner (standin.Farm.Land). */
    private static Object land(int owner)
    {
        // Follows server.world.farm.lands, a map keyed by owner id, and returns that owner's land
        // object.
        return ((java.util.Map) Client.field(Client.field(Client.field(Client.server, "world"), "farm"), "lands")).get(owner);
    }

    private static Object serverPlot(int owner, int index, String name)
    {
        // The plot index counts along row 4 from x = 3, so tile (5, 4) is plot 2 and tile (7, 4)
        // is plot 4.
        return Client.field(((java.util.List) Client.field(land(owner), "plots")).get(index), name);
    }

    @Test
    public void entersTheOwnFarmAndLeavesIt()
    {
        home();
        assertEquals(1, FarmData.loadedId);
        choose(Client.LEFT_SOFT, "Exit");
        Client.waitFor("the main menu", () -> Dialog.currentScreen instanceof MenuScreen);
        home();
        // After leaving and re-entering the farm, the screen's animal list and the state's list
        // have the same size.
        assertEquals(FarmScreen.animals.size(), GameState.farmAnimals.size());
    }

    @Test
    public void harvestsARipeCrop()
    {
        home();
        CropPlot corn = walkTo(3, 4);
        // Layer 5 is the seeded ripe corn. One FIRE harvests it, which puts eight corn into the
        // products and turns the layer to 6.
        assertEquals(5, corn.layer);
        Client.press(Client.FIRE);
        Client.waitFor("the corn", () -> ItemInfo.findItem(products(), 0) != null);
        assertEquals(8, ItemInfo.findItem(products(), 0).count);
        assertEquals(6, corn.layer);
    }

    @Test
    public void clearsAnEmptyPlotAndPlantsASeed()
    {
        home();
        CropPlot plot = walkTo(5, 4);
        choose(Client.FIRE, "Landing");
        // The wait also needs pendingAction to be back at -1, so planting starts only once the
        // clearing has finished.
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
        // The plot still holds a crop, so the client asks first. The FIRE inside message is the
        // yes.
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
        // Tile (4, 4) is plot 1, seeded with both a worm and grass.
        assertTrue(tomato.hasWorm && tomato.hasGrass);
        choose(Client.FIRE, "Pesticides");
        Client.waitFor("the worm killed", () -> !tomato.hasWorm && FarmScreen.pendingAction == -1);
        // Two fertilizer uses raise the bar to 50 and then 100. A third use at 100 is refused with
        // the message below.
        for (int fertility = 50; fertility <= 100; fertility += 50)
        {
            choose(Client.FIRE, "Fertilizer");
            int expected = fertility;
            Client.waitFor("the fertilizer", () -> tomato.progressBar == expected && FarmScreen.pendingAction == -1);
        }
        choose(Client.FIRE, "Fertilizer");
        message("Enought fertilizer for this tree.");
        // Tile (8, 4) has neither worm nor grass, and tile (3, 5) has no plant, so each item is
        // refused there.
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
        // No plot exists on (5, 5) yet. FIRE there offers to buy it, and the next FIRE accepts the
        // price.
        walkTo(5, 5);
        Client.press(Client.FIRE);
        Client.waitFor("the price", () -> "Buy a new cell for 800 Coin(s) or 8 Gold ?".equals(Client.alert()));
        Client.press(Client.FIRE);
        message("You have got new cell with price ... 800");
        Client.waitFor("the new plot", () -> plot(5, 5) != null);
        assertEquals(Client.field(land(1), "coins"), GameMidlet.localPlayer.money[1]);
    }

    @Test
    public void feedsAChickenUntilTheFoodIsOut()
    {
        home();
        approach(50);
        choose(Client.FIRE, "Feeding(5)");
        // The same ItemInfo is watched throughout, so the waits pass only if the client updates
        // its count in place. The count goes from 5 to 2 to 0, and then feeding is refused.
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
        // Vitamin raises the chicken's percent to 50 and then 100. At 100 it is refused, so
        // approach runs again before each menu because the chicken wanders.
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
    public void sellsTheAnimalWhoseMenuIsOpenThoughItWalksOff()
    {
        home();
        Creature cow = approach(51);
        Client.press(Client.FIRE);
        Client.waitFor("the animal menu", () -> Dialog.menuPanel.visible);
        // the cow walks off while its menu is open
        cow.posX = GameMidlet.localPlayer.posX > 240 ? 24 : 432;
        cow.resetMove();
        // Two frames let the client process the move before Sell is picked from the still-open
        // menu.
        Client.frames(2);
        pick("Sell");
        Client.waitFor("the cow sold", () -> !FarmScreen.animals.contains(cow) && !GameState.farmAnimals.contains(cow));
        assertEquals(Client.field(land(1), "coins"), GameMidlet.localPlayer.money[1]);
    }

    @Test
    public void showsTheTimeLeftOverTheCrop()
    {
        home();
        CropPlot pumpkin = walkTo(4, 4);
        java.util.Vector<String> drawn = new java.util.Vector<String>();
        // Paints the current screen into an offscreen image through a graphics object that only
        // records each drawString text.
        J2SEMutableImage image = new J2SEMutableImage(Dialog.screenWidth, Dialog.screenHeight);
        java.awt.Graphics2D awt = (java.awt.Graphics2D) image.getImage().getGraphics();
        awt.setClip(0, 0, Dialog.screenWidth, Dialog.screenHeight);
        Dialog.currentScreen.paint(new J2SEDisplayGraphics(awt, image)
        {
            public void drawString(String text, int x, int y, int anchor)
            {
                drawn.add(text);
            }
        });
        // 30 hours of growth, less what the farm says it has grown (minutes), as hours:minutes
        int left = 30 * 60 - pumpkin.growthMinutes;
        // Hours and minutes are not zero-padded. For example, growthMinutes 100 leaves 1700
        // minutes, shown as "28:20".
        assertTrue(drawn.toString(), drawn.contains(left / 60 + ":" + left % 60));
    }

    @Test
    public void stealsOnAFriendsFarmUntilTheDogCatchesTheThief()
    {
        home();
        choose(Client.LEFT_SOFT, "Friends");
        Client.waitFor("the friends", () -> Dialog.currentScreen instanceof FriendsScreen && FriendsScreen.friendList != null);
        // FIRE visits the first friend on the list, who is bob.
        Client.press(Client.FIRE);
        Client.waitFor("bob's farm", () -> FarmScreen.currentFarmId == 2 && Dialog.currentScreen instanceof FarmScreen);
        assertNull("the visit's Select stays off the city's friend list", FriendsScreen.getInstance().centerCommand);
        choose(Client.LEFT_SOFT, "Warehouse");
        message("Cannot enter warehouse from the others");
        CropPlot corn = walkTo(3, 4);
        Client.press(Client.FIRE);
        Client.waitFor("the corn stolen", () -> ItemInfo.findItem(products(), 0) != null);
        assertEquals(2, (int) (Integer) serverPlot(2, 0, "stolen"));
        assertTrue(FarmState.thiefAlarm && corn.robCount == 20);
        // A second steal on the same crop is refused.
        Client.press(Client.FIRE);
        message("Do not be greedy.");
        // bob's eggs: the dog catches the thief
        fireAt(Chicken.home.x, Chicken.home.y);
        message("You have arrested while hound");
        home();
        // Going home clears the thief alarm.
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
        choose(Client.LEFT_SOFT, "Friends");
        Client.waitFor("the friends", () -> Dialog.currentScreen instanceof FriendsScreen && FriendsScreen.friendList != null);
        Client.press(Client.FIRE);
        message("Someone in farm.");
        bob.close();
        Client.press(Client.RIGHT_SOFT);
        // carol is not on alice's friend list, so her farm (id 3) is requested directly. The
        // refusal leaves alice on farm 1.
        FarmScreen.sendFarmAction(3);
        message("Cannot enter");
        assertEquals(1, FarmScreen.currentFarmId);
    }

    // Runs after the other visits (by name): bob is deleted, and the centre key Select on the
    // empty list visits no one.
    @Test
    public void visitsNoOneFromAnEmptyFriendList()
    {
        home();
        choose(Client.LEFT_SOFT, "Friends");
        Client.waitFor("the friends", () -> Dialog.currentScreen instanceof FriendsScreen && FriendsScreen.friendList != null);
        choose(Client.LEFT_SOFT, "Delete");
        message("Deleted bob Out of list");
        assertEquals(0, FriendsScreen.currentItems.size());
        Client.press(Client.FIRE);
        assertTrue(Dialog.currentScreen instanceof FriendsScreen);
        Client.press(Client.RIGHT_SOFT);
        Client.waitFor("alice's farm", () -> Dialog.currentScreen instanceof FarmScreen && FarmScreen.currentFarmId == 1);
    }

    @Test
    public void animalsComplain()
    {
        home();
        // The test takes element 0 as the chicken and element 1 as the cow.
        Creature chicken = (Creature) FarmScreen.animals.elementAt(0), cow = (Creature) FarmScreen.animals.elementAt(1);
        // Gives twenty seconds, its own deadline, for either animal's chat to start with "Tired".
        // One frame passes per check.
        long end = System.currentTimeMillis() + 20000;
        while ((chicken.chat == null || !chicken.chat.lines[0].equals("Tired")) && (cow.chat == null || !cow.chat.lines[0].equals("Tired")))
        {
            assertTrue("no complaint", System.currentTimeMillis() < end);
            Client.frames(1);
        }
    }

    @Test
    public void buysInTheFarmShopThenFeedsACow()
    {
        home();
        // the cow trough, then the shop keeper
        fireAt(108, 60);
        message("You did not buy food yet Cow");
        fireAt(60, 149);
        Client.waitFor("the shop", () -> Dialog.currentScreen instanceof Ui);
        // a chicken (the animals follow the four seeds) comes onto the farm
        int chickens = chickens();
        // Four DOWN presses reach the shop's chicken entry. FIRE at the money question takes the
        // first kind, and the purchase ends when one more chicken is on the farm.
        for (int i = 0; i < 4; i++)
            Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.waitFor("the price", () -> "Choose kind of money".equals(Client.alert()));
        Client.press(Client.FIRE);
        Client.waitFor("the chicken", () -> chickens() == chickens + 1 && Dialog.currentScreen instanceof FarmScreen);
        fireAt(60, 149);
        Client.waitFor("the shop", () -> Dialog.currentScreen instanceof Ui);
        Client.press(Client.RIGHT);
        for (int i = 0; i < 7; i++)
            Client.press(Client.DOWN);
        Client.press('#');
        Client.press(Client.FIRE);
        Client.waitFor("the price", () -> "Choose kind of money".equals(Client.alert()));
        Client.press(Client.FIRE);
        ItemInfo[] food = new ItemInfo[1];
        // The array lets the wait's lambda hand out the item it found.
        Client.waitFor("the cow food", () -> (food[0] = ItemInfo.findItem(FarmScreen.getInventoryItems(), 108)) != null);
        assertEquals(2, food[0].count);
        Client.press(Client.RIGHT_SOFT);
        fireAt(108, 60);
        // With cow food in the inventory, the trough now asks, and FIRE answers yes.
        message("Do you want to feed cow ?");
        // after a reload (Exit, Farm) the trough is still fed and one cow food is left
        choose(Client.LEFT_SOFT, "Exit");
        Client.waitFor("the main menu", () -> Dialog.currentScreen instanceof MenuScreen);
        Creature.troughFed[1] = false; // the local mark forgotten: the farm tells
        home();
        // Re-entering the farm sets the trough mark again, and the count shows that one of the two
        // cow foods was used.
        assertTrue(Creature.troughFed[1]);
        assertEquals(1, ItemInfo.findItem(FarmScreen.getInventoryItems(), 108).count);
    }

    @Test
    public void collectsEggsAndSellsTheProducts()
    {
        home();
        fireAt(Chicken.home.x, Chicken.home.y);
        // Eggs are product 50. Collecting them brings the ready count back to 0.
        Client.waitFor("the eggs", () -> ItemInfo.findItem(products(), 50) != null);
        assertEquals(0, Chicken.eggsReady);
        choose(Client.LEFT_SOFT, "Warehouse");
        Client.press(Client.FIRE);
        message("Do you want to sell products ?");
        Client.waitFor("the sale", () -> Client.alert() != null && Client.alert().startsWith("Product sell money "));
        // After selling, both the product list and the warehouse's active panel are empty.
        assertTrue(products().isEmpty() && Ui.getInstance().panels[Ui.activeIndex].isEmpty());
        Client.press(Client.FIRE);
        Client.press(Client.RIGHT_SOFT);
    }

    @Test
    public void showsTheRankingsAndThePersonalInfo()
    {
        home();
        choose(Client.LEFT_SOFT, "Info");
        pick("God of trees");
        // Tab 2 of the friends screen holds the ranking.
        Client.waitFor("the ranking", () -> Dialog.currentScreen instanceof FriendsScreen && FriendsScreen.getInstance().tab == 2);
        Client.press(Client.RIGHT_SOFT);
        choose(Client.LEFT_SOFT, "Info");
        pick("Personal");
        Client.waitFor("the info", () -> Dialog.currentScreen instanceof Ui);
        Client.press(Client.RIGHT_SOFT);
    }
}
