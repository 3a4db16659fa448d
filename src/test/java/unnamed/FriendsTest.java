/*
 * Drives the game client as alice through one session in the lobby, as a user would: it presses
 * keys and waits on the client's shared static state (current screen, menu panel, alert, unread
 * count). Meanwhile bob, and later carol, act as raw peers that swap numbered messages with the
 * server. The tests depend on each other. The start method logs in and opens the lobby once. Each
 * test leaves the screen where the next one expects it. bob's peer is connected in the first test
 * and reused by every later test that sends or receives through him.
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
 * Friends, private chat and rankings, as one user session of alice in the Tien len lobby: the
 * tests are its steps, run in name order. bob, her friend, is a raw peer.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FriendsTest
{
    /**
     * Screen singletons fetched once in start; later asserts compare them by identity with
     * Dialog.currentScreen.
     */
    private static FriendsScreen friends;
    private static ChatWindow chat;
    /**
     * Null until a_ connects it, so any later test run alone without a_ fails on bob.
     */
    private static Peer bob;

    @BeforeClass
    public static void start() throws Exception
    {
        Client.start();
        Client.login("alice", "wonderland");
        // Waits until the item data has arrived and the wait form has closed before any key goes
        // to the main menu.
        Client.waitFor("the data", () -> ItemDataStore.items != null && !Dialog.waitForm.visible);
        // Three presses down select the fourth main menu row; the wait below checks that it leads
        // to the room screen.
        for (int i = 0; i < 3; i++)
            Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.waitForScreen(RoomScreen.class);
        friends = FriendsScreen.getInstance();
        chat = ChatWindow.getInstance();
    }

    /** Runs row of the open menu. */
    private static void choose(int row)
    {
        // Presses DOWN from the current selection, so it assumes the menu opens on its first row;
        // row 0 only presses FIRE.
        for (int i = 0; i < row; i++)
            Client.press(Client.DOWN);
        Client.press(Client.FIRE);
    }

    /** The room screen's Menu, Other options, then row. */
    private static void otherOption(int row)
    {
        // LEFT_SOFT opens the room screen's Menu and row 3 is Other options; there the tests use
        // row 0 for the game record, 1 for top players, 2 for rich players and 3 for the friend
        // list.
        Client.press(Client.LEFT_SOFT);
        choose(3);
        choose(row);
    }

    private static String row(int i)
    {
        // Throws if the list is shorter than i or holds something other than a Player.
        return ((Player) FriendsScreen.currentItems.elementAt(i)).name;
    }

    @Test
    public void a_opensUpdatesAndClosesTheFriendList() throws IOException
    {
        otherOption(3);
        Client.waitForScreen(FriendsScreen.class);
        assertEquals(0, friends.tab);
        assertEquals(1, FriendsScreen.currentItems.size());
        assertEquals("bob", row(0));
        // bob has no connection yet, so the list shows him offline.
        assertFalse(((Player) FriendsScreen.currentItems.elementAt(0)).online);
        // Update
        bob = new Peer("bob", "builder");
        Client.press(Client.LEFT_SOFT);
        choose(0);
        // bob's peer connected before Update is what turns the reloaded entry online.
        Client.waitFor("bob online", () -> ((Player) FriendsScreen.currentItems.elementAt(0)).online);
        // Close
        Client.press(Client.RIGHT_SOFT);
        assertSame(RoomScreen.getInstance(), Dialog.currentScreen);
    }

    @Test
    public void d_pagesTheTopPlayers()
    {
        otherOption(1);
        Client.waitForScreen(FriendsScreen.class);
        assertEquals("Top level players", MenuText.galleryTypes[friends.tab]);
        assertEquals("bob", row(0));
        assertEquals("alice", row(1));
        assertEquals(2, ((Player) FriendsScreen.currentItems.elementAt(1)).level);
        // View more: page 1 is empty, so page 0 comes again
        Client.press(Client.LEFT_SOFT);
        choose(1);
        // The friends screen is still current while the request is pending, so waiting for it at
        // once would pass too early; the frames give the reply time to arrive.
        Client.frames(10);
        Client.waitForScreen(FriendsScreen.class);
        assertEquals(0, friends.topPlayersPage);
        assertEquals(2, FriendsScreen.currentItems.size());
        Client.press(Client.RIGHT_SOFT);
    }

    @Test
    public void e_pagesTheRichMen()
    {
        otherOption(2);
        Client.waitForScreen(FriendsScreen.class);
        assertEquals("Top money players", MenuText.galleryTypes[friends.tab]);
        assertEquals("bob", row(0));
        Client.press(Client.LEFT_SOFT);
        choose(1);
        // Paging never changes the screen, so the wait is on the page counter and the wait form
        // instead.
        Client.waitFor("page 1", () -> friends.richPlayersPage == 1 && !Dialog.waitForm.visible);
        assertEquals("carol", row(0));
        // Update reloads the page shown
        Client.press(Client.LEFT_SOFT);
        choose(0);
        Client.frames(10);
        Client.waitForScreen(FriendsScreen.class);
        assertEquals(1, friends.richPlayersPage);
        assertEquals("carol", row(0));
        Client.press(Client.RIGHT_SOFT);
    }

    @Test
    public void f_showsItsGameRecord()
    {
        otherOption(0);
        Client.waitFor("the record", () -> Client.alert() != null);
        // The exact text is built from alice's account data on the server; any change to her
        // money, level or counts breaks this match.
        assertEquals("Name: alice. Money 50000$. Level: 2+75%. Win: 3. Lose: 2. Draw: 1. Give up: 0", Client.alert());
        Client.press(Client.FIRE);
    }

    @Test
    public void g_sendsAPrivateMessage() throws IOException
    {
        otherOption(3);
        Client.waitForScreen(FriendsScreen.class);
        // FIRE on the friend list opens the chat with the selected row, bob being the only one.
        Client.press(Client.FIRE);
        assertSame(chat, Dialog.currentScreen);
        // an empty line is not sent
        Client.press(Client.FIRE);
        Client.type("hi");
        Client.press(Client.FIRE);
        // bob gets the sender's id, the text, then the sender's name, and the reads must follow
        // that order.
        DataInputStream message = bob.receive(-6);
        assertEquals(GameMidlet.localPlayer.id, message.readInt());
        assertEquals("hi", message.readUTF());
        assertEquals("alice", message.readUTF());
        // an answer while the chat is shown is not counted
        int unread = BaseScreen.unreadCount;
        // While the chat is shown, bob's answer only flags his tab (tab 1) as unread, so the
        // global count stays the same.
        bob.send(-6, GameMidlet.localPlayer.id, "hello");
        Client.waitFor("the answer", () -> chat.getTab(1).unread);
        assertEquals(unread, BaseScreen.unreadCount);
    }

    @Test
    public void h_receivesAMessageWhileTheChatIsClosed() throws IOException
    {
        Client.press(Client.LEFT_SOFT);
        choose(1);
        assertSame(RoomScreen.getInstance(), Dialog.currentScreen);
        int unread = BaseScreen.unreadCount;
        bob.send(-6, GameMidlet.localPlayer.id, "yo");
        // With the chat closed, the same kind of message raises the count by exactly one.
        Client.waitFor("the message", () -> BaseScreen.unreadCount == unread + 1);
        otherOption(3);
        Client.waitForScreen(FriendsScreen.class);
        Client.press(Client.FIRE);
        // Opening the chat again goes to bob's tab and clears its unread flag.
        assertEquals(1, chat.currentTab);
        assertFalse(chat.getTab(1).unread);
    }

    @Test
    public void i_keepsUnsentTextPerTab() throws IOException
    {
        // "abc" stays in bob's tab while "x" goes into tab 0; back on tab 1, only "abc" is sent,
        // so each tab keeps its own input.
        Client.type("abc");
        Client.press(Client.LEFT);
        assertEquals(0, chat.currentTab);
        // The title bar's selection follows the chat's current tab.
        assertEquals(0, TitleBar.getInstance().selected);
        Client.type("x");
        Client.press(Client.RIGHT);
        assertEquals(1, chat.currentTab);
        Client.press(Client.FIRE);
        DataInputStream message = bob.receive(-6);
        message.readInt();
        assertEquals("abc", message.readUTF());
        // what was sent does not come back when the chat is opened again (Close, Friend, Messaging)
        Client.press(Client.LEFT_SOFT);
        choose(1);
        otherOption(3);
        Client.waitForScreen(FriendsScreen.class);
        Client.press(Client.FIRE);
        assertEquals(1, chat.currentTab);
        assertEquals("", chat.getTab(1).savedInput);
    }

    @Test
    public void j_closesATabButNotTheSystemTab()
    {
        Client.press(Client.LEFT_SOFT);
        // On bob's tab, Menu row 0 closes that tab and leaves the system tab 0 current.
        choose(0);
        assertEquals(0, chat.currentTab);
        // the system tab's menu has only Close
        Client.press(Client.LEFT_SOFT);
        choose(0);
        assertSame(RoomScreen.getInstance(), Dialog.currentScreen);
    }

    @Test
    public void k_deletesAFriend() throws IOException
    {
        otherOption(3);
        Client.waitForScreen(FriendsScreen.class);
        Client.press(Client.LEFT_SOFT);
        choose(1);
        // Menu row 1 on the friend list deletes the selected friend; FIRE dismisses the alert.
        assertEquals("Deleted bob Out of list", Client.alert());
        Client.press(Client.FIRE);
        assertEquals(0, FriendsScreen.currentItems.size());
        // bob asks with -18, and the leading short of the reply, 0, shows the server dropped the
        // friendship too.
        bob.send(-18);
        assertEquals(0, bob.receive(-18).readShort());
        // an empty list has no menu and no messaging
        Client.press(Client.LEFT_SOFT);
        assertFalse(Dialog.menuPanel.visible);
        Client.press(Client.FIRE);
        assertSame(friends, Dialog.currentScreen);
    }

    @Test
    public void l_answeringARequestOverTheListAddsTheFriendOnline() throws IOException
    {
        // bob sends -21 with alice's id; the client shows it as a ChoiceScreen, and LEFT_SOFT
        // accepts.
        bob.send(-21, GameMidlet.localPlayer.id);
        Client.waitFor("the question", () -> Dialog.currentScreen instanceof ChoiceScreen);
        Client.press(Client.LEFT_SOFT);
        assertEquals("bob", row(0));
        assertTrue(((Player) FriendsScreen.friendList.elementAt(0)).online);
        // the list answered over closes to the lobby, not to the question
        assertSame(friends, Dialog.currentScreen);
        Client.press(Client.RIGHT_SOFT);
        assertSame(RoomScreen.getInstance(), Dialog.currentScreen);
    }

    @Test
    public void m_messagingOpensTheFriendsTabNotTheNewest() throws IOException
    {
        otherOption(3);
        Client.waitForScreen(FriendsScreen.class);
        Client.press(Client.FIRE);
        assertSame(chat, Dialog.currentScreen);
        Client.press(Client.LEFT_SOFT);
        choose(1);
        // a newer tab: carol writes
        Peer carol = new Peer("carol", "singer");
        int unread = BaseScreen.unreadCount;
        carol.send(-6, GameMidlet.localPlayer.id, "hey");
        Client.waitFor("carol's message", () -> BaseScreen.unreadCount == unread + 1);
        otherOption(3);
        Client.waitForScreen(FriendsScreen.class);
        Client.press(Client.FIRE);
        // Messaging picks bob's tab even though carol's tab is newer.
        assertEquals(bob.id, chat.getTab(chat.currentTab).id);
        assertEquals(chat.currentTab, TitleBar.getInstance().selected);
        // carol's tab closed, she writes while the chat is shown: her new tab is drawn unread
        Client.press(Client.RIGHT);
        Client.press(Client.LEFT_SOFT);
        choose(0);
        carol.send(-6, GameMidlet.localPlayer.id, "again");
        // Three tabs: the system tab, bob's, and carol's reopened one.
        Client.waitFor("carol's tab", () -> ((Vector) Client.field(chat, "tabs")).size() == 3);
        // The third title bar slot must show icon 4, the icon this test expects for carol's unread
        // tab.
        assertEquals(4, ((int[]) Client.field(TitleBar.getInstance(), "tabIcons"))[2]);
        // carol is created in this test, so it closes her connection here.
        carol.close();
    }
}
