package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import main.Client;
import main.Dialog;
import main.GameMidlet;
import main.Peer;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The houses as alice (id 1, no house yet, 50000 coins, 20 gold; friend of bob, whose house is in
 * block 1), in this order: the houses area, bob's house, buying her own (block 2), then in it with
 * bob and carol visiting on raw connections. House: 8 x 7 tiles, walls in rows 0-1, floor in rows
 * 2-5, the door at (3-4, 6). Houses area: the door of block 1 at tile (6, 5), of block 2 at (12, 5),
 * the spawn at (6, 8).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HouseTest
{
    /**
     * JUnit makes a new instance for each test, so this list holds only the peers opened in the
     * current test.
     */
    private final List<Peer> peers = new ArrayList<Peer>();

    /**
     * One login for the whole class: the tests run in name order and each starts where the
     * previous one left alice, so renaming a test moves it in the sequence.
     */
    @BeforeClass
    public static void start() throws Exception
    {
        Client.start();
        Client.login("alice", "wonderland");
        Client.waitFor("the data", () -> ItemDataStore.items != null && Dialog.currentScreen instanceof MenuScreen);
    }

    @After
    public void leave() throws IOException
    {
        // All peers are closed before any wait, so their leaves can be handled together.
        for (Peer p : peers)
            p.close();
        // The next test starts only once alice has seen every peer leave: absent, or flagged
        // removed.
        for (Peer p : peers)
            Client.waitFor("the peer gone", () -> GameState.findPlayer(p.id) == null || GameState.findPlayer(p.id).removed);
    }

    // A second player in the owner's house; the -65 it got, read up to the tiles (short n, n tiles).
    private DataInputStream visit(String account, String password, int owner) throws IOException
    {
        Peer p = new Peer(account, password);
        peers.add(p);
        // Asks to enter the house of the player with this id; bob sends his own id to stand in his
        // house.
        p.send(-65, owner);
        DataInputStream in = p.receive(-65);
        in.skipBytes(6);
        return in;
    }

    private Peer visitor(String account, String password) throws IOException
    {
        // Alice has id 1, so the visitor goes to her house.
        visit(account, password, 1);
        // visit() added this peer last.
        Peer p = peers.get(peers.size() - 1);
        // Waits until alice sees the visitor, so that her moves, chats and kicks that follow have
        // someone to reach.
        Client.waitFor(account + " seen", () -> GameState.findPlayer(p.id) != null && !GameState.findPlayer(p.id).removed);
        return p;
    }

    // The things in alice's house as a visitor gets them: "typeId x,y facing" each.
    private List<String> items() throws IOException
    {
        DataInputStream in = visit("carol", "singer", 1);
        // A short tile count, then 2 bytes a tile, which leaves the stream at the item count byte.
        in.skipBytes(in.readShort() * 2);
        List<String> list = new ArrayList<String>();
        for (int n = in.readByte(); n > 0; n--)
        {
            // This short comes before each item's type id and is not kept.
            in.readShort();
            list.add(in.readShort() + " " + in.readByte() + "," + in.readByte() + " " + in.readByte());
        }
        return list;
    }

    private static void press(int key, int times)
    {
        for (int i = 0; i < times; i++)
            Client.press(key);
    }

    // Walks with the key until a door opens its menu: a step lands in the frame after the key's,
    // so one frame more is waited before the next key, which the menu would take.
    private static void toDoor(int key)
    {
        // At most 50 steps; the assert fails if no door menu opened in that span.
        for (int i = 0; i < 50 && !Dialog.menuPanel.visible; i++)
        {
            Client.press(key);
            Client.frames(1);
        }
        assertTrue(Dialog.menuPanel.visible);
    }

    // From a house through the city back to the houses area, as a user goes: Exit, then the city's
    // Menu, Other game, and the main menu's second row.
    private static void backToTheHousesArea()
    {
        Client.press(Client.FIRE);
        Client.press(Client.UP);
        Client.press(Client.FIRE);
        // Area 10 is the city; the hidden wait form shows that the area finished loading.
        Client.waitFor("the city", () -> GameState.areaId == 10 && !Dialog.waitForm.visible);
        Client.press(Client.LEFT_SOFT);
        press(Client.DOWN, 2);
        Client.press(Client.FIRE);
        Client.waitFor("the main menu", () -> Dialog.currentScreen instanceof MenuScreen);
        press(Client.UP, 2);
        Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.waitFor("the houses area", () -> GameState.areaId == 21 && !Dialog.waitForm.visible);
    }

    // Owner menu "Chỉnh sửa nhà", then a row of the build menu (3 rows, the last one selected).
    private static void build(int row)
    {
        // The first FIRE opens the owner menu and the second takes its first entry, "Chỉnh sửa
        // nhà".
        Client.press(Client.FIRE);
        Client.press(Client.FIRE);
        // The build menu opens on its last row (2), so row 0 takes two UPs and row 2 takes none.
        press(Client.UP, 2 - row);
        Client.press(Client.FIRE);
    }

    private static void expectAlert(String text)
    {
        // Only this exact alert text matches; FIRE then closes it.
        Client.waitFor(text, () -> text.equals(Client.alert()));
        Client.press(Client.FIRE);
    }

    private static int cursorX()
    {
        return HouseScreen.getTileX(HouseScreen.getInstance());
    }

    private static int cursorY()
    {
        return HouseScreen.getTileY(HouseScreen.getInstance());
    }

    // The tile map stored at a last visit was cut short: it is fetched again.
    @Test
    public void a_entersTheHousesArea()
    {
        // A record shorter than a full map. The wait below on the wall start and the image check
        // show the map was loaded again anyway.
        Util.writeRecord("avatarTileMap", new byte[] { 0, 1, 0, 0, (byte) 0x89, 'P' });
        Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.waitFor("the houses area", () -> GameState.areaId == 21 && HouseScreen.getWallStart() == 3 && !Dialog.waitForm.visible);
        assertSame(SocialScreen.getInstance(), Dialog.currentScreen);
        // A player with no house has -1 here; after buying, o_goesHome sees 2.
        assertEquals(-1, GameMidlet.localPlayer.areaId);
        assertNotNull(((BigImage) Client.field(HouseScreen.getInstance(), "tileMap")).image);
    }

    @Test
    public void b_findsNoFriendsInAnotherBlock()
    {
        // From the spawn (6, 8) toward block 2's door at (12, 5).
        press(Client.RIGHT, 36);
        toDoor(Client.UP);
        // DOWN then FIRE takes the door menu's friends entry, the same path that opens bob in the
        // list below.
        Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        expectAlert("Bạn không có bạn trong khu này.");
    }

    @Test
    public void c_visitsAFriendsHouseAndLeaves() throws IOException
    {
        // Bob is in his own house (id 2), and he is peers.get(0) below.
        visit("bob", "builder", 2);
        // From block 2's door, left to block 1's door, where bob's house is.
        toDoor(Client.LEFT);
        Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.waitFor("bob in the list", () -> Dialog.currentScreen instanceof FriendsScreen && FriendsScreen.currentItems.size() == 1);
        Client.press(Client.LEFT_SOFT);
        Client.waitFor("bob's house", () -> Dialog.currentScreen instanceof HouseScreen && GameState.findPlayer(2) != null);
        // Alice sees bob's two furniture items, the bed among them.
        assertEquals(2, GameState.worldItems.size());
        backToTheHousesArea();
        // Bob gets 15 with alice's id (1) when she leaves his house.
        assertEquals(1, peers.get(0).receive(15).readInt());
    }

    // In bob's house again, bob moves his bed from (1, 2) to (1, 4) and sells it there: alice sees it gone.
    @Test
    public void ca_seesTheOwnerMoveAndSell() throws IOException
    {
        visit("bob", "builder", 2);
        Peer bob = peers.get(0);
        // backToTheHousesArea left her at the spawn (6, 8); block 1's door (6, 5) is straight up.
        toDoor(Client.UP);
        Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.waitFor("bob in the list", () -> Dialog.currentScreen instanceof FriendsScreen && "Select".equals(FriendsScreen.getInstance().leftCommand.label));
        Client.press(Client.LEFT_SOFT);
        Client.waitFor("bob's house", () -> Dialog.currentScreen instanceof HouseScreen && GameState.worldItems.size() == 2);
        bob.send(-71, (short) 12, (byte) 1, (byte) 2, (byte) 1, (byte) 4, (byte) 0);
        // The sale names the bed at (1, 4), so the move before it must already have been applied.
        bob.send(-66, (short) 12, (byte) 1, (byte) 4, (byte) 0);
        Client.waitFor("the bed gone", () -> GameState.worldItems.size() == 1);
        backToTheHousesArea();
    }

    @Test
    public void d_buysAHouse()
    {
        toDoor(Client.UP);
        // With no house, the door menu's first row gives the buy offer.
        Client.press(Client.FIRE);
        Client.waitFor("the offer", () -> "You have no house. Buy one for 20000 coins?".equals(Client.alert()));
        Client.press(Client.FIRE);
        Client.waitFor("the house", () -> Dialog.currentScreen instanceof HouseScreen && !Dialog.waitForm.visible);
        // 50000 - 20000 = 30000.
        assertEquals(30000, GameMidlet.localPlayer.getMoney());
        assertEquals(0, GameState.worldItems.size());
    }

    @Test
    public void e_walksWithAVisitorWatching() throws IOException
    {
        Peer bob = visitor("bob", "builder");
        Client.press(Client.RIGHT);
        DataInputStream move;
        do
            move = bob.receive(2);
        while (move.readInt() != 1 || move.readShort() <= 96);
        Client.press(Client.LEFT);
        // the wall stops her at the top floor row
        int y = GameMidlet.localPlayer.posY;
        press(Client.UP, 40);
        assertEquals(2, GameMidlet.localPlayer.posY / 24);
        assertNull("no Select with bob far off", HouseScreen.getInstance().rightCommand);
        // Back down to the row she started on, so that the next tests start from the same place.
        while (GameMidlet.localPlayer.posY < y)
            Client.press(Client.DOWN);
    }

    // An empty line first: dropped, so bob's first chat is "hi".
    @Test
    public void f_chats() throws IOException
    {
        Peer bob = visitor("bob", "builder");
        Client.press('#');
        Client.press(Client.FIRE);
        Client.type("hi");
        Client.press(Client.FIRE);
        DataInputStream chat = bob.receive(3);
        // The chat carries the sender's id, alice's 1.
        assertEquals(1, chat.readInt());
        assertEquals("hi", chat.readUTF());
        Client.waitFor("alice's bubble", () -> GameMidlet.localPlayer.chat != null);
    }

    // A table (group Living room) on the tile above the door, for 2000 coins.
    @Test
    public void g_buysFurnitureAVisitorSees() throws IOException
    {
        Peer bob = visitor("bob", "builder");
        build(0);
        Client.press(Client.UP);
        Client.press(Client.FIRE);
        Client.press(Client.FIRE);
        Client.press(Client.UP);
        Client.press(Client.LEFT_SOFT);
        Client.waitFor("the price", () -> "Choose kind of money".equals(Client.alert()));
        Client.press(Client.FIRE);
        DataInputStream bought = bob.receive(-74);
        assertEquals(0, bought.readByte());
        assertEquals(13, bought.readShort());
        assertEquals("4,4", bought.readByte() + "," + bought.readByte());
        Client.waitFor("the table", () -> GameState.worldItems.size() == 1);
        // 30000 - 2000 = 28000.
        assertEquals(28000, GameMidlet.localPlayer.getMoney());
        // Closes the two build menus.
        press(Client.RIGHT_SOFT, 2);
    }

    // A table where one stands; a lamp (group Lights) away from the wall, then by it for 3 gold,
    // then a second one on the same tile, and one on the top row.
    @Test
    public void h_placementRules() throws IOException
    {
        build(0);
        Client.press(Client.UP);
        Client.press(Client.FIRE);
        Client.press(Client.FIRE);
        Client.press(Client.LEFT_SOFT);
        expectAlert("Bạn không được đặt vật phẩm ở đây.");
        Client.press(Client.DOWN);
        Client.press(Client.LEFT_SOFT);
        Client.press(Client.RIGHT);
        Client.press(Client.FIRE);
        build(0);
        Client.press(Client.FIRE);
        Client.press(Client.FIRE);
        Client.press(Client.LEFT_SOFT);
        expectAlert("Vật phẩm này phải đặt sát tường.");
        press(Client.UP, 3);
        Client.press(Client.LEFT_SOFT);
        Client.press(Client.RIGHT);
        Client.press(Client.FIRE);
        Client.waitFor("the lamp", () -> GameState.worldItems.size() == 2);
        // Gold is money[2]: 20 - 3 = 17.
        assertEquals(17, GameMidlet.localPlayer.money[2]);
        Client.press(Client.FIRE);
        Client.press(Client.LEFT_SOFT);
        expectAlert("Đã có vật phẩm");
        press(Client.UP, 2);
        Client.press(Client.LEFT_SOFT);
        expectAlert("Vật phẩm này phải đặt sát tường.");
        press(Client.DOWN, 2);
        // The table at (4, 4), and the lamp at (4, 2) on the top floor row, against the wall.
        assertEquals("[13 4,4 0, 15 4,2 0]", items().toString());
    }

    // The table from (4, 4) to (5, 4), after "Select" on an empty tile, then turned.
    @Test
    public void i_movesAndRotatesFurniture() throws IOException
    {
        Client.press(Client.RIGHT);
        Client.press(Client.LEFT_SOFT);
        press(Client.RIGHT, 2);
        Client.press(Client.FIRE);
        build(2);
        Client.press(Client.LEFT_SOFT);
        expectAlert("Không có vật phẩm ở đây.");
        Client.press(Client.LEFT);
        press(Client.DOWN, 2);
        Client.press(Client.LEFT_SOFT);
        press(Client.UP, 2);
        Client.press(Client.FIRE);
        Client.press(Client.RIGHT);
        Client.press(Client.LEFT_SOFT);
        assertEquals("5,4", cursorX() + "," + cursorY());
        assertTrue(items().contains("13 5,4 0"));
        // and rotates it
        Client.press(Client.LEFT_SOFT);
        Client.press(Client.UP);
        Client.press(Client.FIRE);
        // Facing goes from 0 to 2 after the turn.
        assertTrue(items().contains("13 5,4 2"));
    }

    @Test
    public void k_sellsItAVisitorSees() throws IOException
    {
        Peer bob = visitor("bob", "builder");
        Client.press(Client.LEFT_SOFT);
        Client.press(Client.FIRE);
        Client.waitFor("the question", () -> "Bạn có muốn bán vật phẩm này không ?".equals(Client.alert()));
        Client.press(Client.FIRE);
        DataInputStream sold = bob.receive(-66);
        assertEquals("13 5,4", sold.readShort() + " " + sold.readByte() + "," + sold.readByte());
        Client.waitFor("the table sold", () -> GameState.worldItems.size() == 1 && !Dialog.waitForm.visible);
        // 28000 + 1000 = 29000: half the table's 2000 back.
        assertEquals(29000, GameMidlet.localPlayer.getMoney());
        // its tile is floor again
        assertEquals(39, GameState.tileStates[4 * 8 + 5]);
        Client.press(Client.RIGHT_SOFT);
    }

    // Red carpet on the table's old tile (5, 4); the cursor stops at the outside row and the top of
    // the map, where the wall takes no floor tile; then the carpet is paid for.
    @Test
    public void l_laysTiles() throws IOException
    {
        build(1);
        Client.waitFor("the tiles", () -> Dialog.menuPanel.visible);
        press(Client.RIGHT, 2);
        Client.press(Client.FIRE);
        Client.press(Client.LEFT_SOFT);
        press(Client.DOWN, 2);
        // Row 5, the last floor row, is as low as the cursor goes.
        assertEquals(5, cursorY());
        press(Client.UP, 7);
        assertEquals(0, cursorY());
        Client.press(Client.LEFT_SOFT);
        expectAlert("Không được lát ở đây.");
        Client.press(Client.RIGHT_SOFT);
        Client.waitFor("the price", () -> "The new tiles cost 120 coins. Go on?".equals(Client.alert()));
        Client.press(Client.FIRE);
        expectAlert("The tiles are laid.");
        // 29000 - 120 = 28880.
        assertEquals(28880, GameMidlet.localPlayer.getMoney());
        DataInputStream in = visit("carol", "singer", 1);
        // The 2-byte count plus 37 tiles of 2 bytes: 76 bytes up to tile (5, 4).
        in.skipBytes(2 + 2 * (4 * 8 + 5));
        assertEquals(2, in.readShort());
    }

    @Test
    public void m_kicksAVisitor() throws IOException
    {
        Peer bob = visitor("bob", "builder");
        visitor("carol", "singer");
        Client.press(Client.FIRE);
        Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.press(Client.FIRE);
        // Only bob is kicked; carol stays in the house.
        assertEquals(11, bob.receive(-1).readByte());
        Client.waitFor("bob gone", () -> GameState.findPlayer(bob.id).removed);
    }

    @Test
    public void n_setsAPassword() throws IOException
    {
        Client.press(Client.FIRE);
        Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        assertSame(Dialog.inputScreen, Dialog.activeInput);
        Client.type("abc");
        Client.press(Client.FIRE);
        expectAlert("Your house is locked with a password.");
        // the box closes on OK
        assertNull(Dialog.activeInput);
        Peer carol = new Peer("carol", "singer");
        peers.add(carol);
        carol.send(-65, 1);
        // A locked house answers -65 with a -9 message instead of the house.
        assertEquals("This house is locked.", carol.receive(-9).readUTF());
    }

    @Test
    public void o_goesHome()
    {
        backToTheHousesArea();
        // The areaId her house was bought in: block 2.
        assertEquals(2, GameMidlet.localPlayer.areaId);
        press(Client.RIGHT, 36);
        toDoor(Client.UP);
        Client.press(Client.FIRE);
        Client.waitFor("her house", () -> Dialog.currentScreen instanceof HouseScreen && !Dialog.waitForm.visible);
        assertEquals(1, GameState.worldItems.size());
        // The same tile (5, 4) that carol read the carpet from in l_laysTiles.
        assertEquals(2, GameState.cells[4 * 8 + 5]);
    }

    // With a house of her own, another block's door opens the friend list at once: the step onto
    // it does not go on in bob's house (she stays at its door, on the map).
    @Test
    public void p_visitsFromHerOwnBlock()
    {
        backToTheHousesArea();
        // the key held, as a user walks
        for (int i = 0; i < 50 && Dialog.currentScreen != FriendsScreen.getInstance(); i++)
        {
            // pressNoWait, one frame at a time, as a held key; the loop stops once the friend list
            // shows.
            Client.pressNoWait(Client.UP);
            Client.frames(1);
        }
        Client.waitFor("bob in the list", () -> Dialog.currentScreen instanceof FriendsScreen && FriendsScreen.currentItems.size() == 1);
        Client.press(Client.LEFT_SOFT);
        Client.waitFor("bob's house", () -> Dialog.currentScreen instanceof HouseScreen && !Dialog.waitForm.visible);
        // Time for any step that is still pending to land before her position is checked.
        Client.frames(10);
        // Still x 96, door column 4: no step was taken in bob's house.
        assertEquals(96, GameMidlet.localPlayer.posX);
    }
}
