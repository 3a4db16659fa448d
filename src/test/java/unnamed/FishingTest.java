package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.Client;
import main.Dialog;
import main.GameMidlet;
import main.Peer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import standin.Server;

/**
 * Fishing in the Fishing Area (area 13, joined through the "Fishing contest" event): alice wears a
 * fishing rod; bob, a raw peer, fishes beside her; carol has no rod. A bite comes 5 to 7 s after a
 * toss, with a fish of the stand-in's fish table (parts 19 to 21).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FishingTest
{
    /**
     * Static because JUnit makes a new instance per test and the tests run in name order as one
     * session, each picking up the screen and line the one before left.
     */
    private static TossGame game;
    private static Player alice;
    private static Peer bob;

    @BeforeClass
    public static void start() throws Exception
    {
        Client.start();
        Client.login("alice", "wonderland");
        Client.press(Client.FIRE);
        game = TossGame.getInstance();
        alice = GameMidlet.localPlayer;
    }

    @AfterClass
    public static void stop() throws IOException
    {
        // bob is only created in f_, so he is still null when that test never ran.
        if (bob != null)
            bob.close();
    }

    // The city's action menu -> Event -> the second event, "Fishing contest" (area 13).
    private static void joinFishingContest()
    {
        // The wait form must be gone too, or the FIRE below lands on it instead of the city.
        Client.waitFor("the city", () -> Dialog.currentScreen instanceof SocialScreen && !Dialog.waitForm.visible);
        Client.press(Client.FIRE);
        Client.waitFor("the menu", () -> Dialog.menuPanel.visible);
        // The loop stops on row 1, which is why it only ever presses DOWN and never wraps to look
        // for it.
        while (Dialog.menuPanel.selectedRow != 1)
            Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.waitFor("the events", () -> "Event".equals(Client.alert()));
        // The events dialog opens on the first event, so one RIGHT selects the second; LEFT from
        // there selects Close, as i_ shows.
        Client.press(Client.RIGHT);
        Client.press(Client.FIRE);
    }

    private static void enterFishing()
    {
        joinFishingContest();
        // The area id is checked as well as the screen so the wait only ends once entry into area
        // 13 is done.
        Client.waitFor("the fishing screen", () -> Dialog.currentScreen == game && GameState.areaId == 13);
    }

    // Toss, then the bite: the local line gets active and the fight starts a second later.
    private static Tether tossAndWaitForTheBite()
    {
        Client.press(Client.FIRE);
        Client.waitFor("the line", () -> TossGame.findHook(alice.id) != null);
        // Looked up again after the wait, since the lambda cannot hand back the line it found.
        Tether line = TossGame.findHook(alice.id);
        // out over the water, right of the angler, also after a Close and a new entry
        Client.waitFor("the cast", () -> line.phase == 1);
        // The second-to-last display segment must lie more than 40 px right of the angler.
        assertTrue(line.displaySegments[Tether.segmentCount - 2].x > alice.posX + 40);
        Client.waitFor("the bite", () -> line.active);
        assertTrue(floatingOver("Bitten", alice));
        Client.waitFor("the fight", () -> game.throwing);
        return line;
    }

    // The number key of the arrow the fight shows: 2 up, 6 right, 8 down, 4 left.
    private static char shownKey()
    {
        // Each pattern byte indexes "2684", so 0 gives '2', 1 '6', 2 '8' and 3 '4'.
        byte[] keys = (byte[]) Client.field(game, "patternKeys");
        return "2684".charAt(keys[patternIndex()]);
    }

    // The arrow the fight shows: it moves on once the last key's result has been shown.
    private static int patternIndex()
    {
        return (Integer) Client.field(game, "patternIndex");
    }

    // A floating text (or with Image.class an icon) rising from over p, as Dialog draws them.
    private static boolean floatingOver(Object what, Player p)
    {
        for (Object o : (Vector<?>) Client.field(Dialog.class, "effects"))
        {
            Object[] e = (Object[]) o;
            // e[0] is the text or image and e[1][0] its x; the match is on x alone, so anyone
            // standing at p.posX counts.
            if ((what == Image.class ? e[0] instanceof Image : what.equals(e[0])) && ((int[]) e[1])[0] == p.posX)
                return true;
        }
        return false;
    }

    private static String label(MenuItem item)
    {
        // A missing command yields null, so assertEquals compares against null instead of
        // throwing.
        return item == null ? null : item.label;
    }

    @Test
    public void a_enteringWithARodShowsTossAndTheHookFliesOut()
    {
        enterFishing();
        assertEquals("Toss", label(game.centerCommand));
        assertEquals(2, alice.state);
        Client.press(Client.FIRE);
        Client.waitFor("the line", () -> TossGame.findHook(alice.id) != null);
        // The centre command stays empty while the line is out.
        assertNull(game.centerCommand);
        Tether line = TossGame.findHook(alice.id);
        assertSame(alice, line.player);
        // the rope settles with its hook out over the water, right of the angler
        Client.waitFor("the cast", () -> line.phase == 1);
        assertTrue(line.displaySegments[Tether.segmentCount - 2].x > alice.posX + 40);
    }

    @Test
    public void b_theShownKeysLandTheFish()
    {
        // Depends on a_ having tossed; no new toss is made here.
        Tether line = TossGame.findHook(alice.id);
        Client.waitFor("the bite", () -> line.active);
        assertTrue(floatingOver("Bitten", alice));
        int fish = line.targetId;
        assertTrue(fish >= 19 && fish <= 21);
        Client.waitFor("the fight", () -> game.throwing);
        // Capped at 50 presses so a fight that never ends fails at the next wait instead of
        // looping forever.
        for (int i = 0; i < 50 && !line.released; i++)
        {
            // The arrow only moves on after the last key's result is shown, so each key waits for
            // the index to change before the next one.
            int index = patternIndex();
            Client.press(shownKey());
            Client.waitFor("the next arrow", () -> line.released || patternIndex() != index);
        }
        // won: the line comes back with the fish and Finish takes it in
        Client.waitFor("the line back", () -> line.released && "Finish".equals(label(game.rightCommand)));
        // A landed fish keeps its target id; a lost one becomes -1, as d_ checks.
        assertEquals(fish, line.targetId);
    }

    @Test
    public void c_finishShowsTheCatchAndCloseGoesBack()
    {
        // Taken before leaving, because Close moves the angler 18 px left of here.
        int x = alice.posX;
        Client.press(Client.RIGHT_SOFT);
        Client.waitFor("the line in", () -> TossGame.findHook(alice.id) == null);
        assertTrue(floatingOver(Image.class, alice));
        assertEquals("Toss", label(game.centerCommand));
        assertEquals("Close", label(game.rightCommand));
        // The second right soft key is Close; the first one was Finish.
        Client.press(Client.RIGHT_SOFT);
        assertSame(SocialScreen.getInstance(), Dialog.currentScreen);
        assertEquals(0, alice.state);
        assertEquals(x - 18, alice.posX);
    }

    @Test
    public void d_aWrongKeyLosesTheFishOtherKeysDoNotCount()
    {
        enterFishing();
        Tether line = tossAndWaitForTheBite();
        int index = patternIndex();
        // 1 and 5 are not arrow keys: after six frames the arrow is unchanged and power is still
        // above 0, so they were ignored.
        Client.press('1');
        Client.press('5');
        Client.frames(6);
        assertEquals(index, patternIndex());
        assertTrue(game.power > 0);
        // Always differs from the shown key: '8' when '2' is shown, '2' otherwise.
        char wrong = shownKey() == '2' ? '8' : '2';
        Client.press(wrong);
        Client.waitFor("Missed", () -> floatingOver("Missed", alice));
        assertTrue(line.released);
        assertEquals(-1, line.targetId);
        assertEquals("Finish", label(game.rightCommand));
        Client.press(Client.RIGHT_SOFT);
        Client.waitFor("Toss", () -> "Toss".equals(label(game.centerCommand)));
    }

    @Test
    public void e_withNoKeyThePowerRunsOut()
    {
        // Needs the Toss command that d_ ends on.
        Tether line = tossAndWaitForTheBite();
        // more than a second without a right key: the line loses pullRate - 5 (at least 2) a frame
        Client.waitFor("the power running out", () -> line.released);
        // Power stops at 0 rather than going negative.
        assertEquals(0, game.power);
        Client.waitFor("Missed", () -> floatingOver("Missed", alice));
        Client.press(Client.RIGHT_SOFT);
        Client.waitFor("Toss", () -> "Toss".equals(label(game.centerCommand)));
    }

    @Test
    public void f_watchAnotherAnglerCastFightAndLand() throws IOException
    {
        bob = new Peer("bob", "builder");
        bob.send(50, (byte) 13, (byte) -1);
        // what bob's client sends: the rod taken up (87), then the toss
        bob.receive(87);
        bob.send(57, (byte) 2);
        // The toss is sent only once the client shows bob in state 2, the same state a_ sees for
        // alice with her rod.
        Client.waitFor("bob", () -> GameState.findPlayer(bob.id) != null && GameState.findPlayer(bob.id).state == 2);
        Player b = GameState.findPlayer(bob.id);
        bob.send(82);
        Client.waitFor("bob's line", () -> TossGame.findHook(bob.id) != null);
        Tether line = TossGame.findHook(bob.id);
        // A remote line is tied to that peer's Player object, just as alice's is to hers.
        assertSame(b, line.player);
        bob.send(57, (byte) 13);
        bob.receive(86);
        Client.waitFor("bob's bite", () -> line.active && floatingOver("Bitten", b));
        bob.send(85, true);
        Client.waitFor("bob's catch", () -> line.released && line.targetId >= 19);
        bob.send(84);
        Client.waitFor("bob's line in", () -> TossGame.findHook(bob.id) == null);
        assertTrue(floatingOver(Image.class, b));
    }

    @Test
    public void g_aLineAlreadyOutIsShownOnArrival() throws IOException
    {
        // bob's line goes out while alice is still in the area, then she leaves and comes back.
        bob.send(82);
        Client.waitFor("bob's line", () -> TossGame.findHook(bob.id) != null);
        Client.press(Client.RIGHT_SOFT);
        assertSame(SocialScreen.getInstance(), Dialog.currentScreen);
        enterFishing();
        Client.waitFor("bob's line", () -> TossGame.findHook(bob.id) != null);
        Tether line = TossGame.findHook(bob.id);
        assertSame(GameState.findPlayer(bob.id), line.player);
        // A line already out on arrival shows as settled in phase 1, not cast again.
        assertEquals(1, line.phase);
        // Pulls bob's line in so it is not left out for later tests.
        bob.send(84);
    }

    // Runs row of the open menu.
    private static void choose(int row)
    {
        Client.waitFor("the menu", () -> Dialog.menuPanel.visible);
        while (Dialog.menuPanel.selectedRow != row)
            Client.press(Client.DOWN);
        Client.press(Client.FIRE);
    }

    @Test
    public void h_viewAchievementShowsTheAnglerCard()
    {
        // from the Fishing Area to the Tien len lobby: Close, Menu, Other game, main menu row 3
        Client.press(Client.RIGHT_SOFT);
        Client.press(Client.LEFT_SOFT);
        choose(2);
        Client.waitFor("the main menu", () -> Dialog.currentScreen instanceof MenuScreen);
        for (int i = 0; i < 3; i++)
            Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.waitFor("the lobby", () -> Dialog.currentScreen instanceof RoomScreen && !Dialog.waitForm.visible);
        // Menu, Other options, Top Player: the rankings, bob first; Menu, View Achievement
        Client.press(Client.LEFT_SOFT);
        choose(3);
        choose(1);
        Client.waitFor("the top players", () -> Dialog.currentScreen instanceof FriendsScreen && FriendsScreen.currentItems.size() > 0);
        // The rankings put bob first, which the card below relies on.
        assertEquals(bob.id, ((Player) FriendsScreen.currentItems.elementAt(0)).id);
        Client.press(Client.LEFT_SOFT);
        choose(1);
        Client.waitFor("the card", () -> Dialog.currentScreen instanceof Ui);
        // The first info panel is the card of the player selected in the rankings.
        Object card = ((Vector<?>) Client.field(Ui.getInstance(), "infoPanels")).elementAt(0);
        assertEquals(bob.id, ((Player) Client.field(card, "angler")).id);
        // bob landed one fish in f_: level 1, 20 % on to level 2, that fish as his best catch
        assertEquals((byte) 1, Client.field(card, "level"));
        assertEquals((byte) 20, Client.field(card, "percentage"));
        assertTrue((Integer) Client.field(card, "bitCount") >= 1);
        assertTrue((Short) Client.field(card, "achievementId") >= 19);
        Client.press(Client.RIGHT_SOFT);
    }

    @Test
    public void i_theLobbysEventGoesToTheFishingArea() throws IOException
    {
        // bob goes to Downtown meanwhile: alice's Fishing Area is without him
        bob.send(50, (byte) 10, (byte) -1);
        // Waiting for bob's move ends the race, so alice's later entry into area 13 finds him
        // gone.
        bob.receive(50);
        // the room list's Menu -> Event: Close (left of the first event) joins none
        Client.waitFor("the lobby", () -> Dialog.currentScreen instanceof RoomScreen);
        Client.press(Client.LEFT_SOFT);
        choose(2);
        Client.waitFor("the events", () -> "Event".equals(Client.alert()));
        Client.press(Client.LEFT);
        Client.press(Client.FIRE);
        // Twenty frames give a wrong join time to show itself; no alert may appear and the lobby
        // handler must stay active.
        Client.frames(20);
        assertNull(Client.alert());
        assertSame(LobbyPacketHandler.instance, ServerMessageHandler.getInstance().activeHandler);
        // again, the second event
        Client.press(Client.LEFT_SOFT);
        choose(2);
        Client.waitFor("the events", () -> "Event".equals(Client.alert()));
        Client.press(Client.RIGHT);
        Client.press(Client.FIRE);
        // The handler switch shows that city packets now drive the screen, not only that it is on
        // view.
        Client.waitFor("the Fishing Area", () -> Dialog.currentScreen == game && ServerMessageHandler.getInstance().activeHandler == CityPacketHandler.instance);
        assertNull(GameState.findPlayer(bob.id));
    }

    @Test
    public void z_withoutARodTheAreaSaysSoAndOkGoesBack() throws Exception
    {
        // The new server reuses the port so the client can connect again to the same address.
        int port = Client.server.port();
        Client.server.stop();
        Client.waitFor("Disconnected", () -> "Disconnected".equals(Client.alert()));
        Client.press(Client.FIRE);
        Client.server = new Server(port).start();
        // log in again as carol: Close the server picker the last login left open, Delete empties
        // both fields; the city and server picked stay
        LoginScreen login = LoginScreen.getInstance();
        Client.press(Client.RIGHT_SOFT);
        // Delete only clears the focused field, so focus goes back to the account field first.
        if (login.passwordField.isFocused())
            Client.press(Client.UP);
        // Capped at 20 presses so a field that never empties cannot hang the test.
        for (int i = 0; i < 20 && login.accountField.getText().length() > 0; i++)
            Client.press(Client.RIGHT_SOFT);
        Client.type("carol");
        Client.press(Client.DOWN);
        for (int i = 0; i < 20 && login.passwordField.getText().length() > 0; i++)
            Client.press(Client.RIGHT_SOFT);
        Client.type("singer");
        assertEquals("carol", login.accountField.getText());
        Client.press(Client.FIRE);
        Client.press(Client.FIRE);
        Client.waitFor("the main menu", () -> Dialog.currentScreen instanceof MenuScreen && !Dialog.waitForm.visible);
        // Goes to the top row whatever row the main menu opens on.
        while (MenuScreen.getInstance().selectedIndex > 0)
            Client.press(Client.UP);
        Client.press(Client.FIRE);
        joinFishingContest();
        // Entering the area without a rod gives this alert instead of the fishing screen.
        Client.waitFor("the refusal", () -> "You need a fishing rod.".equals(Client.alert()));
        Client.press(Client.FIRE);
        assertSame(SocialScreen.getInstance(), Dialog.currentScreen);
        // After OK the area id is still 13 though the city is shown again.
        assertEquals(13, GameState.areaId);
    }
}
