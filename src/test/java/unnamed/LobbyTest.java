/*
 * Drives one logged-in client through the Tien len lobby while two raw peers act as other players
 * on the same server. Each test starts on the screen the previous one left, so the tests depend on
 * the name-ordered run. The static peers bob and alice are opened once in start and used across
 * tests. choose and selectTable only press keys. The assertions read the client's static screen
 * and room state directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import main.Client;
import main.Dialog;
import main.GameMidlet;
import main.Peer;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The game lobby and its tables, as one user session of carol (1000 coins, no game record):
 * the tests are its steps, run in name order. bob, and alice now and then, are raw peers.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LobbyTest
{
    /**
     * bob sits at table 1 in b and is the host seen in g; he also chats, readies, pays and kicks
     * in later tests.
     */
    private static Peer bob;
    /**
     * alice takes table 2 in c and seat 3 of table 1 in l.
     */
    private static Peer alice;

    @BeforeClass
    public static void start() throws Exception
    {
        Client.start();
        Client.login("carol", "singer");
        // Waiting also for the wait form to go means the key presses in a reach the menu and not
        // the wait form.
        Client.waitFor("the data", () -> ItemDataStore.items != null && !Dialog.waitForm.visible);
        bob = peer("bob", "builder");
        alice = peer("alice", "wonderland");
    }

    /** A peer in the Tien len lobby (game type 3). */
    private static Peer peer(String account, String password) throws IOException
    {
        // Sends request 61 with game type 3 and blocks on the reply with the same code, so the
        // peer is in the lobby before it is returned.
        Peer p = new Peer(account, password);
        p.send(61, (byte) 3);
        p.receive(61);
        return p;
    }

    /** Runs row of the open menu. */
    private static void choose(int row)
    {
        // Each DOWN moves one row from the row selected when the menu opened, so row counts from
        // zero.
        for (int i = 0; i < row; i++)
            Client.press(Client.DOWN);
        Client.press(Client.FIRE);
    }

    /** A row of the room list (a private field: its rows are only drawn). */
    private static RoomRow room(int row)
    {
        // Row 0 is a tier header with id -1, and the rooms follow it.
        return (RoomRow) ((Vector) Client.field(RoomScreen.getInstance(), "rooms")).elementAt(row);
    }

    private static TableInfo table(int index)
    {
        // Index 0 is table 1: in c, alice at table 2 shows up as table(1).
        return (TableInfo) BoardScreen.getInstance().games.elementAt(index);
    }

    private static Player seat(int i)
    {
        // Seats are in table order, and an empty seat holds a player with id -1.
        return (Player) RoomManager.players.elementAt(i);
    }

    /** Selects the table at index on the table list and joins it. */
    private static void selectTable(int index)
    {
        // Each RIGHT moves one table on from the table selected when the list opened.
        for (int i = 0; i < index; i++)
            Client.press(Client.RIGHT);
        Client.press(Client.FIRE);
    }

    @Test
    public void a_entersTheLobby()
    {
        // The lobby is the fourth row of the main menu.
        for (int i = 0; i < 3; i++)
            Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.waitForScreen(RoomScreen.class);
        assertEquals("Tien len", RoomScreen.roomName);
        // Entering the lobby hands incoming packets to the lobby handler; q checks that they go
        // back to the city handler.
        assertSame(LobbyPacketHandler.instance, ServerMessageHandler.getInstance().activeHandler);
        // a tier header, then room 1 (selected) and room 2, nobody seated
        assertEquals(-1, room(0).id);
        assertEquals(1, room(1).id);
        assertEquals(0, room(1).status);
        // The selection skips the header and starts on room 1.
        assertEquals(1, RoomScreen.getInstance().selectedIndex);
    }

    @Test
    public void b_updatesTheRooms() throws IOException
    {
        // receive blocks until the server answers bob, so his move exists on the server before
        // carol's list is asked for again through Menu's second row.
        bob.send(8, (byte) 1, (byte) 1, "");
        bob.receive(8);
        Client.press(Client.LEFT_SOFT);
        choose(1);
        Client.waitFor("room 1 in use", () -> Dialog.currentScreen instanceof RoomScreen && room(1).status == 1);
    }

    @Test
    public void c_opensAndUpdatesTheTables() throws IOException
    {
        // FIRE on room 1 opens its table list.
        Client.press(Client.FIRE);
        Client.waitForScreen(BoardScreen.class);
        assertEquals(1, BoardScreen.getInstance().boardId);
        // There are five tables: table 1 holds bob from b, and table 5 has a password, which f
        // uses.
        assertEquals(5, BoardScreen.getInstance().games.size());
        assertEquals(1, table(0).playerCount);
        assertTrue(table(4).locked);
        alice.send(8, (byte) 1, (byte) 2, "");
        alice.receive(8);
        Client.press(Client.LEFT_SOFT);
        choose(1);
        // Waiting for the wait form to go keeps the next test's key presses from landing on it.
        Client.waitFor("alice at table 2", () -> table(1).playerCount == 1 && !Dialog.waitForm.visible);
    }

    @Test
    public void d_goesBackToTheRooms()
    {
        Client.press(Client.RIGHT_SOFT);
        Client.waitForScreen(RoomScreen.class);
        // the tables' grid keys end with them: Right moves no row
        Client.press(Client.RIGHT);
        assertEquals(1, RoomScreen.getInstance().selectedIndex);
        // a tier header is no room to open
        Client.press(Client.UP);
        Client.press(Client.FIRE);
        // After ten frames the screen must still be the room list.
        Client.frames(10);
        assertSame(RoomScreen.getInstance(), Dialog.currentScreen);
        // Back down to room 1, whose tables the remaining tests use.
        Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.waitForScreen(BoardScreen.class);
    }

    @Test
    public void e_refusesTablesAboveItsLevelOrMoney()
    {
        // Table 4 is refused for level, then Left reaches table 3, which is refused for money at
        // carol's 1000 coins.
        selectTable(3);
        assertEquals("You can not join", Client.alert());
        Client.press(Client.FIRE);
        Client.press(Client.LEFT);
        Client.press(Client.FIRE);
        assertEquals("Not enough money", Client.alert());
        Client.press(Client.FIRE);
        assertSame(BoardScreen.getInstance(), Dialog.currentScreen);
    }

    @Test
    public void f_asksThePasswordOfALockedTable()
    {
        // From table 3 at index 2, two RIGHTs reach index 4, the locked table 5.
        Client.press(Client.RIGHT);
        Client.press(Client.RIGHT);
        Client.press(Client.FIRE);
        assertSame(Dialog.inputScreen, Dialog.activeInput);
        Client.type("guess");
        Client.press(Client.FIRE);
        Client.waitFor("the refusal", () -> "Wrong password".equals(Client.alert()));
        Client.press(Client.FIRE);
        // the table list came again, scrolled back to its selected first table
        assertEquals(0, Viewport.scrollX);
        // The list is back on the first table, so four RIGHTs reach table 5 again, and FIRE opens
        // the password box for the right password.
        selectTable(4);
        Client.type("secret");
        Client.press(Client.FIRE);
        Client.waitForScreen(GameScreen.class);
        assertEquals(5, RoomManager.tableId);
        Client.press(Client.RIGHT_SOFT);
        Client.waitForScreen(BoardScreen.class);
    }

    @Test
    public void g_joinsATableWithItsPlayers() throws IOException
    {
        // Table 1, where bob sits from b.
        selectTable(0);
        Client.waitForScreen(GameScreen.class);
        // There are four seats: bob first as host, carol next, and the rest empty with id -1.
        assertEquals(4, RoomManager.players.size());
        assertEquals("bob", seat(0).name);
        assertEquals("carol", seat(1).name);
        assertEquals(-1, seat(2).id);
        assertEquals(bob.id, RoomManager.hostId);
        // bob gets message 12 on carol's arrival: its first byte is 1, and its int is carol's id.
        DataInputStream joined = bob.receive(12);
        assertEquals(1, joined.readByte());
        assertEquals(GameMidlet.localPlayer.id, joined.readInt());
    }

    @Test
    public void h_showsTheTableChatWhoIsReadyAndWhoseTurnItIs() throws IOException
    {
        bob.send(9, "hi carol");
        // The chat reaches the table notice prefixed with the sender's name.
        Client.waitFor("the chat", () -> "bob: hi carol".equals(RoomManager.notice));
        bob.send(16, true);
        Client.waitFor("bob ready", () -> seat(0).ready);
        // Message 19, which carries no data, makes bob the active player, and l relies on that.
        bob.send(19);
        Client.waitFor("bob to move", () -> RoomManager.activePlayerId == bob.id);
    }

    @Test
    public void k_showsMoneyChanges() throws IOException
    {
        // bob pays carol 300 with a note: carol goes from 1000 to 1300 and bob from 120000 to
        // 119700, and the note shows under carol's name.
        bob.send(52, GameMidlet.localPlayer.id, 300, "for you");
        Client.waitFor("the money", () -> GameMidlet.localPlayer.getMoney() == 1300);
        assertEquals(1300, seat(1).getMoney());
        assertEquals(120000 - 300, seat(0).getMoney());
        assertEquals("carol: for you", RoomManager.notice);
    }

    @Test
    public void l_showsPlayersComingAndGoing() throws IOException
    {
        // The same packet 8 that seated alice at table 2 in c now puts her in the third seat of
        // table 1.
        alice.send(8, (byte) 1, (byte) 1, "");
        Client.waitFor("alice in seat 3", () -> "alice".equals(seat(2).name));
        // Message 6 from alice empties her seat back to id -1.
        alice.send(6);
        Client.waitFor("alice gone", () -> seat(2).id == -1);
        assertEquals(bob.id, RoomManager.activePlayerId);
        // the game is on (bob to move): she quit it
        assertEquals("Opponent quits", RoomManager.notice);
    }

    @Test
    public void m_isKickedOut() throws IOException
    {
        // bob, as host, sends message 11 with carol's id.
        bob.send(11, GameMidlet.localPlayer.id);
        Client.waitFor("the kick", () -> "You have been kicked out".equals(Client.alert()));
        Client.press(Client.FIRE);
        // Dismissing the alert takes carol back to the table list, where table 1 counts only bob
        // again.
        Client.waitForScreen(BoardScreen.class);
        assertEquals(1, table(0).playerCount);
    }

    @Test
    public void n_goesToATableByNumber()
    {
        Client.press(Client.LEFT_SOFT);
        // Menu row 2 opens the box for a table number.
        choose(2);
        // no number: nothing happens
        Client.press(Client.FIRE);
        assertSame(Dialog.inputScreen, Dialog.activeInput);
        Client.type("2");
        Client.press(Client.FIRE);
        // The second FIRE is needed before table 2 opens.
        Client.press(Client.FIRE);
        Client.waitForScreen(GameScreen.class);
        assertEquals(2, RoomManager.tableId);
        assertEquals("carol", seat(0).name);
        // nobody moves here (the turn of table 1 is not carried over)
        assertEquals(-1, RoomManager.activePlayerId);
        Client.press(Client.RIGHT_SOFT);
        Client.waitForScreen(BoardScreen.class);
    }

    @Test
    public void o_createsAGame()
    {
        Client.press(Client.LEFT_SOFT);
        // Menu row 0 creates a table, with carol as host in its first seat.
        choose(0);
        Client.waitForScreen(GameScreen.class);
        assertEquals(GameMidlet.localPlayer.id, RoomManager.hostId);
        assertEquals("carol", seat(0).name);
        Client.press(Client.RIGHT_SOFT);
        Client.waitForScreen(BoardScreen.class);
    }

    @Test
    public void p_hasNoGameRecordToShow()
    {
        Client.press(Client.LEFT_SOFT);
        // Menu row 4, then the first row of its submenu, asks for carol's game record, and she has
        // none.
        choose(4);
        choose(0);
        Client.waitFor("the answer", () -> "Cannot view informations".equals(Client.alert()));
        Client.press(Client.FIRE);
    }

    @Test
    public void q_leavesTheLobby()
    {
        // Two steps back, from the tables and then from the rooms, end in the city.
        Client.press(Client.RIGHT_SOFT);
        Client.waitForScreen(RoomScreen.class);
        Client.press(Client.RIGHT_SOFT);
        Client.waitFor("the city", () -> Dialog.currentScreen instanceof SocialScreen);
        assertSame(CityPacketHandler.instance, ServerMessageHandler.getInstance().activeHandler);
        assertFalse(Dialog.waitForm.visible);
    }
}
