/*
 * Drives the login screen of one client from empty fields to the city and back, as name-ordered
 * steps. Each step starts where the last one left the screen, its fields, focus and command
 * labels, so a test run alone does not see the state it asserts. h and j stop the shared server to
 * reach the disconnected and connection-failure paths, and each starts a new server on the same
 * port. fa swaps the item stores for a packet test and restores them at its end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import main.Client;
import main.Dialog;
import main.GameMidlet;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import standin.Server;

/**
 * The way in, as one user session: the tests are its steps, run in name order on the one client.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest
{
    /**
     * k clears the screen's static instance, after which this field no longer names the screen
     * shown.
     */
    private static final LoginScreen login = LoginScreen.getInstance();

    @BeforeClass
    public static void start() throws Exception
    {
        // Only the client starts here, since logging in is itself under test.
        Client.start();
    }

    @Test
    public void a_loginChecks()
    {
        // empty account: Log in does nothing
        Client.press(Client.FIRE);
        // Right soft still reads Delete, and no wait form came up.
        assertEquals("Delete", login.rightCommand.label);
        assertFalse(Dialog.waitForm.visible);
        // empty password: the focus moves to the password field
        Client.type("alice");
        Client.press(Client.FIRE);
        assertTrue(login.passwordField.isFocused());
        assertFalse(login.accountField.isFocused());
        assertEquals("Delete", login.rightCommand.label);
    }

    @Test
    public void b_keysMoveBetweenAccountPasswordAndRememberWhichToggles()
    {
        // The text goes into the password field, which has had focus since a.
        Client.type("wonder");
        Client.press(Client.UP);
        assertTrue(login.accountField.isFocused());
        // Above the account field is the Remember toggle, with no field focused.
        Client.press(Client.UP);
        assertFalse(login.accountField.isFocused() || login.passwordField.isFocused());
        assertEquals("Remember", login.centerCommand.label);
        Client.press(Client.DOWN);
        assertTrue(login.accountField.isFocused());
        Client.press(Client.DOWN);
        assertTrue(login.passwordField.isFocused());
        assertEquals("alice", login.accountField.getText());
        assertEquals("wonder", login.passwordField.getText());
        // Remember toggles
        Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        assertEquals("Remove", login.centerCommand.label);
        Client.press(Client.FIRE);
        assertEquals("Remember", login.centerCommand.label);
        Client.press(Client.FIRE);
        assertEquals("Remove", login.centerCommand.label);
    }

    @Test
    public void d_logInOpensSelectCityAndCloseClosesIt()
    {
        // DOWN wraps back to the account field, and FIRE there opens the Select city list, which
        // shows Close in place of Menu.
        Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        assertEquals("Close", login.rightCommand.label);
        assertNull(login.leftCommand);
        Client.press(Client.RIGHT_SOFT);
        assertEquals("Menu", login.leftCommand.label);
        assertTrue(login.accountField.isFocused());
    }

    @Test
    public void e_wrongPasswordIsRefused()
    {
        // The three presses open the list, pick a server and send, with the password still
        // "wonder".
        for (int i = 0; i < 3; i++)
            Client.press(Client.FIRE);
        Client.waitFor("the refusal", () -> "Wrong password.".equals(Client.alert()));
        // The refusal leaves no wait form up, and FIRE dismisses it.
        assertFalse(Dialog.waitForm.visible);
        Client.press(Client.FIRE);
        assertNull(Client.alert());
    }

    @Test
    public void f_logsInDownloadsTheDataAndOpensTheMainMenu()
    {
        Client.press(Client.RIGHT_SOFT);
        Client.press(Client.DOWN);
        // Typing "land" after "wonder" makes the password wonderland.
        Client.type("land");
        // the server picked before is kept: the second press sends
        Client.press(Client.FIRE);
        Client.press(Client.FIRE);
        Client.waitFor("the main menu", () -> Dialog.currentScreen instanceof MenuScreen && !Dialog.waitForm.visible);
        // alice is player 1 with 50000 coins.
        assertEquals(1, GameMidlet.localPlayer.id);
        assertEquals(50000, GameMidlet.localPlayer.getMoney());
        Client.waitFor("the avatar parts", () -> ItemDataStore.items != null);
        // DOWN moves the main menu's selection by one, and UP puts it back on row 0 for g.
        Client.press(Client.DOWN);
        assertEquals(1, MenuScreen.getInstance().selectedIndex);
        Client.press(Client.UP);
    }

    // A server with more than 127 house item types (-40) and house items (-41): all are stored.
    @Test
    public void fa_storesMoreThan127ItemTypesAndItems() throws IOException
    {
        // The stores are saved first and put back at the end, so the later tests see the server's
        // own data.
        Vector types = ItemDataStore.types;
        Vector items = GameState.worldItems;
        ByteArrayOutputStream typeBytes = new ByteArrayOutputStream(), itemBytes = new ByteArrayOutputStream();
        DataOutputStream typeOut = new DataOutputStream(typeBytes), itemOut = new DataOutputStream(itemBytes);
        // A count of 128 is the first value past a signed byte, so a count read as a byte would go
        // negative.
        typeOut.writeShort(128);
        itemOut.writeShort(128);
        for (int n = 0; n < 128; n++)
        {
            typeOut.writeShort(n);
            typeOut.writeUTF("Chair " + n);
            typeOut.writeUTF("");
            // The rest of each type record is a fixed twelve bytes.
            typeOut.write(new byte[] { 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0 });
            itemOut.writeShort(n);
            itemOut.writeShort(n);
            itemOut.write(new byte[] { 0, 1, 2 });
        }
        // The packets go straight to the socket listener, not through the server.
        SocketClient.getInstance().listener.onPacket(new Packet((byte) -40, typeBytes.toByteArray()));
        SocketClient.getInstance().listener.onPacket(new Packet((byte) -41, itemBytes.toByteArray()));
        assertEquals(128, ItemDataStore.types.size());
        assertEquals(128, GameState.worldItems.size());
        ItemDataStore.types = types;
        GameState.worldItems = items;
    }

    @Test
    public void g_entersTheCityWhereTheServerPlacedThePlayer()
    {
        Client.press(Client.FIRE);
        Client.waitFor("the city", () -> Dialog.currentScreen instanceof SocialScreen);
        Client.frames(2);
        assertTrue(GameState.entities.contains(GameMidlet.localPlayer));
        // Downtown's spawn in world.txt; enterArea nudges posY by 1
        assertEquals(240, GameMidlet.localPlayer.posX);
        assertEquals(201, GameMidlet.localPlayer.posY);
        // and on screen once the camera has come
        Client.frames(30);
        int x = GameMidlet.localPlayer.posX - MapCamera.camX;
        int y = GameMidlet.localPlayer.posY - MapCamera.camY;
        // The player's point, taken relative to the camera, must fall inside the screen.
        assertTrue(x > 0 && x < Dialog.screenWidth && y > 0 && y < Dialog.screenHeight);
    }

    @Test
    public void h_lostConnectionLeadsBackToLogin() throws Exception
    {
        // The port is kept so that a new server can take it once the old one is stopped.
        int port = Client.server.port();
        // The menu is left open when the connection drops, and the return to login must close it.
        Client.press(Client.LEFT_SOFT);
        assertTrue(Dialog.menuPanel.visible);
        Client.server.stop();
        Client.waitFor("Disconnected", () -> "Disconnected".equals(Client.alert()));
        Client.press(Client.FIRE);
        assertTrue(Dialog.currentScreen == login);
        assertFalse(Dialog.menuPanel.visible);
        // nobody of the last area is drawn behind the login screen
        assertEquals(0, GameState.entities.size());
        // the server list is closed and the Menu key is back
        assertEquals("Menu", login.leftCommand.label);
        // A new server on the same port serves the tests after this one.
        Client.server = new Server(port).start();
    }

    @Test
    public void i_registerTakenThenFreeName()
    {
        register("bob");
        Client.waitFor("the refusal", () -> "Game ID already in use, please choose another one".equals(Client.alert()));
        Client.press(Client.FIRE);
        register("dave");
        // the billing stand-in answers unpaid
        Client.waitFor("the failure", () -> "Sending message failed".equals(Client.alert()));
        Client.press(Client.FIRE);
    }

    private static void register(String name)
    {
        // Menu's first row opens the register box in the shared input screen.
        Client.press(Client.LEFT_SOFT);
        Client.press(Client.FIRE);
        assertTrue(Dialog.activeInput == Dialog.inputScreen);
        Client.type(name);
        Client.press(Client.FIRE);
    }

    @Test
    public void j_serverNotAnsweringShowsConnectingFail() throws Exception
    {
        // Stopping the server drops the current connection.
        Client.server.stop();
        Client.waitFor("Disconnected", () -> "Disconnected".equals(Client.alert()));
        // The three presses dismiss Disconnected, open the list and send with no server up.
        Client.press(Client.FIRE);
        Client.press(Client.FIRE);
        Client.press(Client.FIRE);
        Client.waitFor("Connecting fail", () -> Client.alert() != null && Client.alert().startsWith("Connecting fail."));
        Client.press(Client.FIRE);
        // once the server is back, Log in gets in again
        Client.server = new Server(Client.server.port()).start();
        Client.press(Client.FIRE);
        Client.waitFor("the main menu", () -> Dialog.currentScreen instanceof MenuScreen && !Dialog.waitForm.visible);
    }

    @Test
    public void k_startFillsInTheRememberedAccount()
    {
        // a new start of the screens (GameMidlet.startApp) reads the "avlogin" record the log-ins saved
        LoginScreen.instance = null;
        new IntroScreen().enter();
        Client.waitFor("the login screen", () -> Dialog.currentScreen == LoginScreen.instance);
        // The fields hold the account and password of the last log-in that got in, alice in j.
        assertEquals("alice", LoginScreen.instance.accountField.getText());
        assertEquals("wonderland", LoginScreen.instance.passwordField.getText());
        // remembering is on: the toggle offers Remove
        Client.press(Client.UP);
        assertEquals("Remove", LoginScreen.instance.centerCommand.label);
    }
}
