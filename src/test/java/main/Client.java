package main;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import standin.Server;
import unnamed.BaseScreen;
import unnamed.LoginScreen;
import unnamed.MenuScreen;
import unnamed.NetworkListener;
import unnamed.Packet;
import unnamed.SocketClient;

/**
 * Test helper: the server stand-in on a free port of this machine and the client MIDlet run
 * headless in MicroEmulator, in the test's JVM (one client a JVM: surefire forks one a test
 * class); keys reach the client as the host would deliver them.
 */
public final class Client
{
    /**
     * Arrow, centre and soft keys go as negative codes; type sends characters as their positive
     * values, so the two ranges never meet.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    public static Server server;
    /** Set while the client handles a packet: a wait ends only once the packet that met it is handled whole. */
    private static volatile boolean handling;

    public static synchronized void start() throws Exception
    {
        if (server != null)
            return;
        // Port 0 lets the system pick a free port; the address below carries the one it got.
        server = new Server(0).start();
        System.setProperty("server.address", "127.0.0.1:" + server.port());
        // a home of its own: the record stores one test class leaves do not reach the next
        System.setProperty("user.home", java.nio.file.Files.createTempDirectory("client").toString());
        // With the system class loader the MIDlet runs on the classes this test reads, so statics
        // such as Dialog.currentScreen are shared. The thread is a daemon, so the JVM can end
        // while the host still runs.
        Thread host = new Thread(() -> org.microemu.app.Headless.main(
                new String[] { "--usesystemclassloader", "--quiet", "main.GameMidlet" }));
        host.setDaemon(true);
        host.start();
        waitFor("the login screen", () -> Dialog.currentScreen instanceof LoginScreen);
        // Wrapped only once the login screen is up; every callback still reaches the client's own
        // listener.
        NetworkListener handler = SocketClient.getInstance().listener;
        SocketClient.getInstance().setListener(new NetworkListener()
        {
            public void onPacket(Packet packet)
            {
                handling = true;
                try
                {
                    handler.onPacket(packet);
                }
                finally
                {
                    // Cleared in finally, so a handler that throws cannot hold later waits until
                    // they time out.
                    handling = false;
                }
            }

            public void onConnectFailed()
            {
                handler.onConnectFailed();
            }

            public void onDisconnected()
            {
                handler.onDisconnected();
            }
        });
    }

    /** Logs in from the login screen as a user does: account, down, password, then Login three times (city, server, send). */
    public static void login(String account, String password)
    {
        type(account);
        press(DOWN);
        type(password);
        for (int i = 0; i < 3; i++)
            press(FIRE);
        waitFor("the main menu", () -> Dialog.currentScreen instanceof MenuScreen);
    }

    /** Presses and releases a key, then lets two frames pass. */
    public static void press(int keyCode)
    {
        pressNoWait(keyCode);
        // Counted from the frame number now, so at least one whole frame starts after the key.
        frames(2);
    }

    /** Presses and releases a key without waiting for frames (e.g. a key that ends the MIDlet). */
    public static void pressNoWait(int keyCode)
    {
        Dialog canvas = (Dialog) Display.getDisplay(GameMidlet.midlet).getCurrent();
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }

    public static void type(String text)
    {
        for (int i = 0; i < text.length(); i++)
            press(text.charAt(i));
    }

    public static void frames(int n)
    {
        int end = Dialog.frameCounter + n;
        waitFor(n + " frames", () -> Dialog.frameCounter >= end);
    }

    /** The text of the message or question dialog on screen, null when none is shown. */
    public static String alert()
    {
        return Dialog.alertForm.visible ? (String) field(Dialog.alertForm, "title") : null;
    }

    /** A field of o, private ones too; with a class for o, a static field of that class. */
    public static Object field(Object o, String name)
    {
        try
        {
            // getDeclaredField finds only fields declared by that exact class, not inherited ones;
            // a missing name fails the test.
            java.lang.reflect.Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for a screen, by its class, with no wait box over it: the client makes the screen, and
     * a getInstance() of the test's own while it does could make a second one.
     */
    public static void waitForScreen(Class<? extends BaseScreen> screen)
    {
        waitFor(screen.getSimpleName(), () -> screen.isInstance(Dialog.currentScreen) && !Dialog.waitForm.visible);
    }

    public static void waitFor(String what, BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 10000;
        // once met, the condition is not read again: the wait goes on only while a packet is in hand
        boolean met = false;
        // Ends only when the condition has held once and no packet is in hand. It polls every 20
        // ms before that and every 1 ms after, and each wait fails after 10 s.
        while (!(met = met || condition.getAsBoolean()) || handling)
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what + " (alert: " + alert() + ", screen: " + Dialog.currentScreen + ", wait box: " + Dialog.waitForm.visible + ", packet in hand: " + handling + ")");
            try
            {
                Thread.sleep(met ? 1 : 20);
            }
            catch (InterruptedException e)
            {
                throw new AssertionError(e);
            }
        }
    }
}
