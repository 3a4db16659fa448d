package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Client;
import main.Dialog;
import main.GameMidlet;
import main.Peer;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The login screen's menu: Option, Support, Delete cache and (last, it ends the client) Exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsTest
{
    // menu rows: Register, Option, Support, Delete cache, Exit
    private static final int OPTION = 1, SUPPORT = 2, DELETE_CACHE = 3, EXIT = 4;
    // what the host was asked to open (platformRequest)
    private static final Vector<String> requests = new Vector<String>();

    /**
     * Steps run in name order, so Exit, which ends the MIDlet, comes last.
     */
    @BeforeClass
    public static void start() throws Exception
    {
        Client.start();
        // Records the text of every host message. Steps compare the count before and after.
        org.microemu.app.ui.Message.addListener((level, title, text, e) -> requests.add(text));
    }

    private static void menu(int row)
    {
        // Counts Downs from row 0, so the menu has to open on its first row.
        Client.press(Client.LEFT_SOFT);
        for (int i = 0; i < row; i++)
            Client.press(Client.DOWN);
        Client.press(Client.FIRE);
    }

    /** Another login of alice drops this one: "Disconnected", OK (the server list closes with it). */
    private static void dropToLogin() throws Exception
    {
        // a connection closed within 500 ms of its start counts as a failed connect
        Client.frames(10);
        // Logging in and closing at once as alice ends this client's session.
        new Peer("alice", "wonderland").close();
        Client.waitFor("Disconnected", () -> "Disconnected".equals(Client.alert()));
        Client.press(Client.FIRE);
        assertSame(LoginScreen.getInstance(), Dialog.currentScreen);
    }

    private static String optionLabel(int row)
    {
        // panels[0] holds the option rows, one label per option.
        return ((MenuItem) Ui.getInstance().panels[0].elementAt(row)).label;
    }

    @Test
    public void cacheDeletionAsksAndTheNextLoginDownloadsTheDataAgain() throws Exception
    {
        Client.login("alice", "wonderland");
        // the login told the stand-in an old hotline: -52 brings its own
        Client.waitFor("the hotline", () -> "1900 0000".equals(LoginScreen.getInstance().hotline));
        Client.press(Client.FIRE);
        Client.waitFor("the city", () -> Dialog.currentScreen instanceof SocialScreen);
        dropToLogin();
        menu(DELETE_CACHE);
        assertTrue(Client.alert().startsWith("Are you sure you want to delete cache memory?"));
        // Right, then FIRE, answers No.
        Client.press(Client.RIGHT);
        Client.press(Client.FIRE);
        assertTrue("No keeps the cache", ItemDataStore.items != null);
        menu(DELETE_CACHE);
        Client.press(Client.FIRE);
        assertEquals("Already Delete cache", Client.alert());
        assertNull(ItemDataStore.items);
        // the players of the last area are still drawn behind the form, now without their art
        LoginScreen.getInstance().paint(Image.createImage(Dialog.screenWidth, Dialog.screenHeight).getGraphics());
        Client.press(Client.FIRE);
        // the server is chosen already: the list, then the login
        Client.press(Client.FIRE);
        Client.press(Client.FIRE);
        Client.waitFor("the data again", () -> Dialog.currentScreen instanceof MenuScreen);
        assertTrue(ItemDataStore.items != null);
        dropToLogin();
    }

    @Test
    public void optionsStepTheirValuesAndAreSaved()
    {
        menu(OPTION);
        assertSame(Ui.getInstance(), Dialog.currentScreen);
        assertEquals("Name: Show", optionLabel(0));
        Client.press(Client.FIRE);
        assertEquals("Name: Hide", optionLabel(0));
        // Sound has three levels and wraps; the others two values
        Client.press(Client.DOWN);
        Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.press(Client.FIRE);
        assertEquals("Sound: Listen maximum", optionLabel(2));
        Client.press(Client.FIRE);
        assertEquals("Sound: Listen minimum", optionLabel(2));
        // Row 3 is Zoom, which has two values.
        Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.press(Client.RIGHT_SOFT);
        assertSame(LoginScreen.getInstance(), Dialog.currentScreen);
        // Right soft writes the seven-byte record before the login screen returns.
        assertArrayEquals(new byte[] { 1, 0, 0, 1, 0, 0, 0 }, Util.readRecord("options"));
        menu(OPTION);
        assertEquals("Zoom: Yes", optionLabel(3));
        Client.press(Client.RIGHT_SOFT);
    }

    /** alice's name and the floating texts (world coordinates) around her, as drawn. */
    private static int[] picture()
    {
        Player me = GameMidlet.localPlayer;
        Image image = Image.createImage(120, 120);
        Graphics g = image.getGraphics();
        // Places her at (60, 100) in the 120 by 120 image, which leaves room above for her name
        // and the text.
        g.translate(60 - me.posX, 100 - me.posY);
        me.paint(g);
        Dialog.paintFloatingTexts(g);
        int[] pixels = new int[120 * 120];
        image.getRGB(pixels, 0, 120, 0, 0, 120, 120);
        return pixels;
    }

    @Test
    public void optionsTheCodeHasAreReadWhereTheirSubjectIs()
    {
        // from the test before: Name Hide, Show way Show, Affect No
        Player me = GameMidlet.localPlayer;
        // Set 90 above her, so it lands at y 10 of the picture.
        Dialog.floatText("+3", me.posX, me.posY - 90, 0, 0, 1000);
        int[] plain = picture();
        menu(OPTION);
        Client.press(Client.FIRE);
        int[] named = picture();
        assertFalse("Name: Show draws the name", Arrays.equals(plain, named));
        // Six Downs go from Name at row 0 to Affect at row 6.
        for (int i = 0; i < 6; i++)
            Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        assertFalse("Affect: Yes draws the floating text", Arrays.equals(named, picture()));
        // markerMode follows Show way, which is still Show here.
        assertEquals(1, GameState.markerMode);
        // Five Ups go from row 6 back to Show way at row 1.
        for (int i = 0; i < 5; i++)
            Client.press(Client.UP);
        Client.press(Client.FIRE);
        assertEquals("Show way: Hide", optionLabel(1));
        assertEquals(0, GameState.markerMode);
        Client.press(Client.RIGHT_SOFT);
    }

    @Test
    public void supportCallsTheHotlineThroughTheHost()
    {
        // This is the hotline learned in the cache step.
        String hotline = LoginScreen.getInstance().hotline;
        menu(SUPPORT);
        Client.waitFor("the host's request", () -> requests.size() > 0);
        assertTrue(requests.lastElement().endsWith("tel:" + hotline));
    }

    @Test
    public void supportWithoutHotlineAsksTheServer()
    {
        // no hotline known (none saved, or a server without one sent an empty -52); offline, so
        // it connects first
        LoginScreen.getInstance().hotline = "";
        int asked = requests.size();
        menu(SUPPORT);
        Client.waitFor("the support page", () -> Dialog.activeInput == TextPanel.getInstance());
        assertEquals("1900 0000", LoginScreen.getInstance().hotline);
        assertEquals("the answer closes the wait", false, Dialog.waitForm.visible);
        // Showing the page places no call through the host.
        assertEquals(asked, requests.size());
        TextPanel page = TextPanel.getInstance();
        assertEquals(1, ((InlineImage) page.inlineImages.elementAt(0)).imageId);
        assertEquals("Hotline: 1900 0000", ((TextLine) page.textLines.lastElement()).text);
        Client.press(Client.RIGHT_SOFT);
        assertNull(Dialog.activeInput);
    }

    @Test
    public void whenExitIsConfirmedTheMidletEnds()
    {
        menu(EXIT);
        assertEquals("Do you want to exit ?", Client.alert());
        Client.press(Client.RIGHT);
        Client.press(Client.FIRE);
        assertSame("No keeps it running", GameMidlet.midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
        menu(EXIT);
        // Uses pressNoWait because the MIDlet ends with this press.
        Client.pressNoWait(Client.FIRE);
        // the host ended it: another MIDlet (its launcher) is the current one
        Client.waitFor("the MIDlet to end", () -> org.microemu.MIDletBridge.getCurrentMIDlet() != GameMidlet.midlet);
    }
}
