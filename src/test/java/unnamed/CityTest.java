package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.Client;
import main.Dialog;
import main.GameMidlet;
import main.Peer;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The city as alice (id 1, female, 50000 coins, 20 gold; friend of bob), with bob (male) and carol
 * (female) as second players on raw connections, standing beside her.
 */
public class CityTest
{
    /**
     * JUnit makes a new instance for each test, so this list holds only the running test's peers,
     * which leave closes.
     */
    private final List<Peer> peers = new ArrayList<Peer>();

    @BeforeClass
    public static void start() throws Exception
    {
        Client.start();
        Client.login("alice", "wonderland");
        // The centre key on the main menu enters the city at Downtown, area 10.
        Client.press(Client.FIRE);
        Client.waitFor("the city", () -> Dialog.currentScreen instanceof SocialScreen && SocialScreen.areaId == 10);
    }

    // Each test starts in Downtown, idle, with nothing open.
    @Before
    public void inDowntown()
    {
        // Moves only when an earlier test left alice elsewhere; otherwise the current screen is
        // kept.
        if (GameMidlet.state != 9 || SocialScreen.areaId != 10 || Dialog.currentScreen != SocialScreen.getInstance())
        {
            ServerClient.getInstance().goToScreen(9);
            Client.waitFor("Downtown", () -> Dialog.currentScreen instanceof SocialScreen && SocialScreen.areaId == 10 && GameMidlet.state == 9);
        }
        // Closes whatever an earlier test left open. The wait after it lets a fight or kiss pose
        // end first.
        Dialog.clearScreen();
        Client.waitFor("alice idle", () -> me().state == 0);
    }

    @After
    public void leave() throws IOException
    {
        for (Peer p : peers)
        {
            p.close();
            // An account logs in with the same id each time, so without this wait beside could
            // find the stale entry and pass before the new player is in.
            Client.waitFor("the peer gone", () -> GameState.findPlayer(p.id) == null || GameState.findPlayer(p.id).removed);
        }
    }

    private static Player me()
    {
        return GameMidlet.localPlayer;
    }

    // A second player that enters alice's zone and stands dx px beside her, selected.
    private Peer beside(String account, String password, int dx) throws IOException
    {
        Peer p = new Peer(account, password);
        peers.add(p);
        // The peer goes to screen 9, then to area 10 in alice's zone, where alice is.
        p.send(-1, (byte) 9);
        p.send(50, (byte) 10, SocialScreen.zoneId);
        Client.waitFor(account + " in the area", () -> GameState.findPlayer(p.id) != null && !GameState.findPlayer(p.id).removed);
        p.send(2, (short) (me().posX + dx), (short) me().posY, (byte) 0);
        // Also waits for the right soft key to carry the player overlay, so that playerMenu opens
        // this player's menu.
        Client.waitFor(account + " beside", () -> GameState.selectedItem == GameState.findPlayer(p.id) && SocialScreen.getInstance().rightCommand == GameState.pendingOverlay);
        return p;
    }

    private static void choose(int row)
    {
        Client.waitFor("the menu", () -> Dialog.menuPanel.visible);
        // row must exist in the open menu: the loop has no bound of its own beyond each press's
        // wait.
        while (Dialog.menuPanel.selectedRow != row)
            Client.press(Client.DOWN);
        Client.press(Client.FIRE);
    }

    // Player menu rows: 0 Beat, 1 Private message, 2 Add friend, 3 Send gift, 4 Kiss, 5 View infor
    private static void playerMenu(int row)
    {
        Client.press(Client.RIGHT_SOFT);
        choose(row);
    }

    private static void expectAlert(String text)
    {
        // The dialog title must match exactly, spaces and punctuation included.
        Client.waitFor("\"" + text + "\"", () -> text.equals(Client.alert()));
    }

    @Test
    public void walkingAndOthersComingAndGoing() throws IOException
    {
        Peer bob = beside("bob", "builder", 30);
        int x = me().posX;
        Client.press(Client.LEFT);
        Client.press(Client.LEFT);
        // Two presses move her 8 px left.
        assertEquals(x - 8, me().posX);
        // One move packet goes out for each press. The first is dropped; the second carries
        // alice's id 1 and the position after both presses.
        bob.receive(2);
        DataInputStream move = bob.receive(2);
        assertEquals(1, move.readInt());
        assertEquals(x - 8, move.readShort());
        bob.send(2, (short) (x + 60), (short) me().posY, (byte) 0);
        Client.waitFor("bob walking", () -> GameState.findPlayer(bob.id).posX == x + 60);
        bob.close();
        // The selection falls to null once the selected player is removed.
        Client.waitFor("bob gone", () -> GameState.findPlayer(bob.id).removed && GameState.selectedItem == null);
    }

    @Test
    public void areaChatShowsBubblesAndDropsBlankText() throws Exception
    {
        Peer bob = beside("bob", "builder", 30);
        Client.press('#');
        // '#' opens the chat input; the first centre key starts typing and the second sends.
        assertSame(Dialog.inputScreen, Dialog.activeInput);
        Client.press(Client.FIRE);
        Client.type("hi");
        Client.press(Client.FIRE);
        DataInputStream chat = bob.receive(3);
        assertEquals(1, chat.readInt());
        assertEquals("hi", chat.readUTF());
        Client.waitFor("alice's bubble", () -> me().chat != null && "hi".equals(me().chat.lines[0]));
        bob.send(3, "hello");
        Client.waitFor("bob's bubble", () -> GameState.findPlayer(bob.id).chat != null);
        assertEquals("hello", GameState.findPlayer(bob.id).chat.lines[0]);
        assertTrue(((Vector) Client.field(ChatWindow.getInstance().getTab(0), "lines")).contains("bob: hello"));
    }

    @Test
    public void beatFromThePlayerMenu() throws IOException
    {
        Peer bob = beside("bob", "builder", 30);
        int affection = GameMidlet.stats.affection;
        playerMenu(0);
        // A beat carries alice's id 1, bob's id 2, then action 100.
        DataInputStream beat = bob.receive(4);
        assertEquals(1, beat.readInt());
        assertEquals(2, beat.readInt());
        assertEquals(100, beat.readShort());
        Client.waitFor("both fighting", () -> me().state == -2 && GameState.findPlayer(bob.id).state == -2);
        // the action menu waits while alice is busy
        Client.press(Client.FIRE);
        assertFalse(Dialog.menuPanel.visible);
        // Each beat adds 10 affection.
        Client.waitFor("alice's stats", () -> GameMidlet.stats.affection == affection + 10);
        Client.waitFor("both idle again", () -> me().state == 0 && GameState.findPlayer(bob.id).state == 0);
    }

    @Test
    public void beatIsRefusedWhenHungryOrTooAggressive() throws IOException
    {
        beside("bob", "builder", 30);
        byte food = GameMidlet.stats.food;
        // Food 9 is low enough to refuse the beat. The old value is put back because the stats
        // outlast this test.
        GameMidlet.stats.food = 9;
        playerMenu(0);
        expectAlert("You are being hungry, find something to eat.");
        Dialog.clearScreen();
        GameMidlet.stats.food = food;
        // Beats at +10 each until affection reaches 80; at 80 the next beat is refused.
        while (GameMidlet.stats.affection < 80)
        {
            int affection = GameMidlet.stats.affection;
            playerMenu(0);
            Client.waitFor("the beat", () -> GameMidlet.stats.affection == affection + 10);
        }
        playerMenu(0);
        expectAlert("Do not be so crazy.");
    }

    @Test
    public void kissAndItsChecks() throws IOException
    {
        Peer carol = beside("carol", "singer", 30);
        // Carol is female like alice, so the kiss is refused.
        playerMenu(4);
        expectAlert("You cannot kiss players have the same gender with you.");
        Dialog.clearScreen();
        carol.close();
        Peer bob = beside("bob", "builder", 20);
        Client.waitFor("bob idle", () -> GameState.findPlayer(bob.id).state == 0);
        playerMenu(4);
        DataInputStream kiss = bob.receive(4);
        kiss.readInt();
        kiss.readInt();
        // A kiss carries action 101 after the two ids.
        assertEquals(101, kiss.readShort());
        Client.waitFor("the kiss", () -> me().state == 11 && GameState.findPlayer(bob.id).state == 11);
        Client.waitFor("both idle again", () -> me().state == 0 && GameState.findPlayer(bob.id).state == 0);
        // A second kiss right after the first is refused.
        playerMenu(4);
        expectAlert("You kiss so much");
    }

    @Test
    public void friendRequestsBothWays() throws IOException
    {
        Peer carol = beside("carol", "singer", 30);
        playerMenu(2);
        DataInputStream request = carol.receive(-21);
        assertEquals(1, request.readInt());
        assertEquals("alice", request.readUTF());
        // The text holds two spaces before OK.
        expectAlert("Adding request sent, please wait carol  OK");
        Client.press(Client.FIRE);
        // Carol denies the request: alice's id, then false.
        carol.send(-19, 1, false);
        expectAlert("carol Denied your request.");
        Dialog.clearScreen();
        // Opens the chat window, so carol's request below arrives on top of the chat.
        playerMenu(1);
        carol.send(-21, 1);
        Client.waitFor("the question on top of the chat", () -> Dialog.currentScreen instanceof ChoiceScreen);
        // drawn once, as on a display (the headless host draws nothing)
        Dialog.currentScreen.paint(Image.createImage(Dialog.screenWidth, Dialog.screenHeight).getGraphics());
        // The left soft key accepts. The answer carries alice's id, her name and true.
        Client.press(Client.LEFT_SOFT);
        DataInputStream answer = carol.receive(-19);
        assertEquals(1, answer.readInt());
        assertEquals("alice", answer.readUTF());
        assertTrue(answer.readBoolean());
        assertTrue("the new friend listed online", FriendsScreen.findFriendById(carol.id).online);
        assertSame(ChatWindow.getInstance(), Dialog.currentScreen);
        assertEquals("the chat window keeps its own panel", ChatWindow.tabY, TitleBar.getInstance().y);
        assertEquals("answered: nothing left unread", 0, BaseScreen.unreadCount);
        Client.press(Client.LEFT_SOFT);
        choose(1);
        carol.close();
        beside("bob", "builder", 30);
        playerMenu(2);
        expectAlert("This you already be your friend.");
    }

    @Test
    public void viewInfoAndPrivateMessage() throws Exception
    {
        Peer bob = beside("bob", "builder", 30);
        playerMenu(5);
        Client.waitFor("the info", () -> Dialog.currentScreen instanceof Ui);
        assertArrayEquals(new String[] { "Myself", "Index", "Items" }, (String[]) Client.field(Ui.getInstance(), "tabs"));
        assertEquals("bob's level on the Myself tab", 2, GameState.findPlayer(bob.id).level);
        // The right soft key leaves the info before the private message.
        Client.press(Client.RIGHT_SOFT);
        playerMenu(1);
        assertSame(ChatWindow.getInstance(), Dialog.currentScreen);
        assertEquals(bob.id, ChatWindow.getInstance().getTab(ChatWindow.getInstance().currentTab).id);
    }

    // Beat, Private message and View infor picked after bob left with his menu open: nothing, the
    // frame thread goes on
    @Test
    public void playerMenuAfterThePlayerLeft() throws IOException
    {
        for (int row : new int[] { 0, 1, 5 })
        {
            Peer bob = beside("bob", "builder", 30);
            // The menu opens while bob is still there; he leaves before any row is picked.
            Client.press(Client.RIGHT_SOFT);
            bob.close();
            Client.waitFor("bob gone", () -> SocialScreen.selectedPlayer == null);
            choose(row);
            assertSame(SocialScreen.getInstance(), Dialog.currentScreen);
            assertFalse(Dialog.waitForm.visible);
        }
    }

    @Test
    public void giftsAndFlowers() throws IOException
    {
        Peer bob = beside("bob", "builder", 30);
        int money = me().getMoney();
        playerMenu(3);
        Client.waitFor("the gift list", () -> Dialog.currentScreen instanceof Ui);
        Client.press(Client.FIRE);
        expectAlert("Choose kind of money you want to buy?");
        Client.press(Client.FIRE);
        DataInputStream gift = bob.receive(4);
        gift.readInt();
        gift.readInt();
        // Item 22 is the crown that then shows among bob's items; it costs alice 3000 coins.
        assertEquals(22, gift.readShort());
        Client.waitFor("the crown on bob", () -> ItemDataStore.findItemById(GameState.findPlayer(bob.id).items, 22) != null);
        assertEquals(money - 3000, me().getMoney());
        Client.waitFor("idle again", () -> me().state == 0);
        playerMenu(3);
        Client.waitFor("the gift list", () -> Dialog.currentScreen instanceof Ui);
        // the crown's variant: its info tells the level of the crown it refers to
        Client.press(Client.DOWN);
        assertTrue(((Vector) Client.field(Ui.class, "infoLines")).contains("Main level 0"));
        Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        expectAlert("Do you want to give flowers ?");
        Client.press(Client.FIRE);
        // The flowers cost 1000 more, so 3000 + 1000 = 4000 in all.
        Client.waitFor("the flowers paid (-33)", () -> me().getMoney() == money - 4000);
        Client.waitFor("idle again", () -> me().state == 0);
        // With no money the same gift is refused. The money is put back afterwards because it
        // outlives this test.
        me().setMoney(0);
        playerMenu(3);
        Client.waitFor("the gift list", () -> Dialog.currentScreen instanceof Ui);
        Client.press(Client.DOWN);
        Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.press(Client.FIRE);
        expectAlert("Not enough money");
        me().setMoney(money - 4000);
    }

    // Action menu rows: 0 Friend, 1 Event, 2 Aciton, 3 Feelings, 4 Trade, 5 Myself
    @Test
    public void actionMenu() throws IOException
    {
        Peer bob = beside("bob", "builder", 60);
        Client.press(Client.FIRE);
        choose(3);
        choose(4);
        // Feelings is row 3 and the fifth feeling is row 4, which gives state FEELING + 4.
        assertEquals(Player.FEELING + 4, me().state);
        // bob's first feeling: both are drawn, the slot's square of the icon strip over each
        bob.send(57, Player.FEELING);
        Client.waitFor("bob's feeling", () -> GameState.findPlayer(bob.id).state == Player.FEELING);
        List<Integer> squares = new ArrayList<>();
        J2SEMutableImage image = new J2SEMutableImage(Dialog.screenWidth, Dialog.screenHeight);
        java.awt.Graphics2D awt = (java.awt.Graphics2D) image.getImage().getGraphics();
        awt.setClip(0, 0, Dialog.screenWidth, Dialog.screenHeight);
        Dialog.currentScreen.paint(new J2SEDisplayGraphics(awt, image)
        {
            public void drawRegion(Image src, int x, int y, int width, int height, int transform, int toX, int toY, int anchor)
            {
                // The icon squares are as wide as they are high, so x / height is the square's
                // index. For example, x 64 on a 16 px strip is square 4. Alice's feeling draws
                // square 4 and bob's draws square 0.
                if (src == SocialScreen.iconImage)
                    squares.add(x / height);
            }
        });
        // Draw order is not fixed here, so the list is sorted before the compare.
        squares.sort(null);
        assertEquals(java.util.Arrays.asList(0, 4), squares);
        // bob walks: his feeling ends (the stand-in keeps it for his next login otherwise)
        bob.send(57, (byte) 0);
        Client.waitFor("bob's feeling over", () -> GameState.findPlayer(bob.id).state == 0);
        // the feeling lasts until alice walks; bob is told both, so he sees her walk again
        for (int expected : new int[] { Player.FEELING + 4, 0 })
        {
            int feeling;
            do
            {
                // (the pose 100 sent on entering the area may come first)
                DataInputStream m = bob.receive(57);
                m.readInt();
                feeling = m.readByte();
            } while (feeling == 100);
            assertEquals(expected, feeling);
            Client.press(Client.LEFT);
        }
        assertEquals(0, me().state);
        Client.press(Client.FIRE);
        choose(2);
        choose(0);
        DataInputStream pose = bob.receive(57);
        assertEquals(1, pose.readInt());
        assertEquals(100, pose.readByte());
        // Pose 103 shows on bob as actionState 3.
        bob.send(57, (byte) 103);
        Client.waitFor("bob's pose", () -> GameState.findPlayer(bob.id).actionState == 3);
        Client.press(Client.FIRE);
        choose(4);
        Client.waitFor("the area shop", () -> Dialog.currentScreen instanceof Ui);
        Client.press(Client.RIGHT_SOFT);
        Client.press(Client.FIRE);
        choose(5);
        Client.waitFor("alice's tabs", () -> Dialog.currentScreen instanceof Ui && Ui.getInstance().panels.length == 4);
        Client.press(Client.RIGHT_SOFT);
        Client.press(Client.FIRE);
        choose(0);
        Client.waitFor("the friend list", () -> Dialog.currentScreen instanceof FriendsScreen);
    }

    @Test
    public void aPrivateMessageOpensWithTheCentreKey() throws IOException
    {
        Peer bob = new Peer("bob", "builder");
        peers.add(bob);
        // A private message to alice's id; bob does not need to stand beside her.
        bob.send(-6, me().id, "psst");
        Client.waitFor("the message", () -> BaseScreen.unreadCount > 0);
        // With a message unread, the centre key opens the chat on bob's tab and clears the count.
        Client.press(Client.FIRE);
        assertSame(ChatWindow.getInstance(), Dialog.currentScreen);
        assertEquals(bob.id, ChatWindow.getInstance().getTab(ChatWindow.getInstance().currentTab).id);
        assertEquals(0, BaseScreen.unreadCount);
    }

    // Option menu rows: 0 Option, 1 Give game to.., 2 Other game, 3 Exit
    @Test
    public void optionMenuAndBackToTheMainMenu()
    {
        Client.press(Client.LEFT_SOFT);
        // Exit, row 3, takes alice to area 9; Other game then returns her to the main menu.
        choose(3);
        Client.waitFor("Clothing street", () -> SocialScreen.areaId == 9);
        Client.press(Client.LEFT_SOFT);
        choose(2);
        Client.waitFor("the main menu", () -> Dialog.currentScreen instanceof MenuScreen);
        Client.press(Client.FIRE);
        Client.waitFor("the city", () -> Dialog.currentScreen instanceof SocialScreen && SocialScreen.areaId == 10);
        // Back in the city only alice is listed, so no peer of an earlier test remains.
        assertEquals(1, GameState.entities.size());
        Client.press(Client.LEFT_SOFT);
        choose(0);
        Client.waitFor("the options", () -> Dialog.currentScreen != SocialScreen.getInstance());
    }

    @Test
    public void homeInvitation() throws Exception
    {
        Peer bob = beside("bob", "builder", 30);
        // The invitation names alice's id 1; accepting it takes her to bob's house.
        bob.send(17, 1);
        Client.waitFor("the invitation", () -> Client.alert() != null && Client.alert().startsWith("Bạn được bob mời về nhà"));
        Client.press(Client.FIRE);
        Client.waitFor("bob's house", () -> Dialog.currentScreen instanceof HouseScreen && owner() == bob.id);
    }

    private static int owner()
    {
        return (Integer) Client.field(Dialog.currentScreen, "ownerId");
    }

    @Test
    public void eventsAndAFullArea() throws IOException
    {
        Client.press(Client.FIRE);
        choose(1);
        expectAlert("Event");
        Client.press(Client.FIRE);
        // Events takes alice to area 4 while it has room.
        Client.waitFor("the VIP zone", () -> SocialScreen.areaId == 4);
        ServerClient.getInstance().goToScreen(9);
        Client.waitFor("Downtown", () -> SocialScreen.areaId == 10 && Dialog.currentScreen instanceof SocialScreen);
        Peer carol = new Peer("carol", "singer");
        peers.add(carol);
        carol.send(-1, (byte) 9);
        carol.send(50, (byte) 4, (byte) -1);
        // The type 50 reply shows carol is in area 4 before alice tries again.
        carol.receive(50);
        Client.press(Client.FIRE);
        choose(1);
        expectAlert("Event");
        Client.press(Client.FIRE);
        // With carol there, area 4 is full, and the centre key returns alice to the main menu.
        expectAlert("Full area");
        Client.press(Client.FIRE);
        Client.waitFor("the main menu", () -> Dialog.currentScreen instanceof MenuScreen);
    }
}
