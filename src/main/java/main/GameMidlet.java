package main;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Action;
import unnamed.IntroScreen;
import unnamed.Player;
import unnamed.PlayerData;
import unnamed.ServerMessageHandler;
import unnamed.SocketClient;

/**
 * The MIDlet: shows the canvas, wires the network to the message handler and runs the frame
 * loop, starting with the intro screen. Also holds the state of the local player.
 */
public final class GameMidlet extends MIDlet implements Runnable {
    /** Milliseconds per frame (about 16 frames a second). */
    private static final int FRAME_TIME = 60;

    public static GameMidlet midlet;
    /** Screen id the server set last (packet -1); 8 after a disconnect. */
    public static int state;
    /** servers[city][0] is the city name, servers[city][1..] its servers (host:port). */
    public static String[][] servers;
    public static Player localPlayer;
    public static PlayerData stats = new PlayerData();
    /** The local player's container list. */
    public static Vector items;
    /** The purchase the clothing shop waits for; cleared when it succeeds. */
    public static Object pendingDeal;

    private Dialog canvas;

    protected final void startApp() {
        // startApp runs again after a pause; the early return keeps the canvas, intro screen and
        // frame thread from being created twice.
        if (canvas != null) {
            return;
        }
        // The frame loop runs only while midlet is this instance; destroyApp clears it to stop the
        // loop.
        midlet = this;
        // The server is a setting: the JAD/manifest property Server-Address, else the system
        // property server.address, else this machine.
        String address = getAppProperty("Server-Address");
        if (address == null) {
            address = System.getProperty("server.address");
        }
        if (address == null) {
            address = "127.0.0.1:19128";
        }
        // A single city with a single server, so serverUrl(0, 1) gives this address.
        servers = new String[][] { { "Server", address } };
        localPlayer = new Player();
        canvas = new Dialog();
        Display.getDisplay(this).setCurrent(canvas);
        // The listener is set before the intro screen is entered, so replies to its first requests
        // have a handler.
        SocketClient.getInstance().setListener(ServerMessageHandler.getInstance());
        new IntroScreen().enter();
        // The frame thread starts last, once currentScreen is set.
        new Thread(this).start();
    }

    public final void run() {
        while (midlet == this) {
            long start = System.currentTimeMillis();
            Dialog.update();
            canvas.repaint();
            // serviceRepaints waits for paint to finish, so update and paint never overlap on the
            // shared statics.
            canvas.serviceRepaints();
            // The rest of the 60 ms frame, with a floor of 5 ms: a 40 ms frame sleeps 20 ms, a 70
            // ms frame sleeps 5 ms.
            long wait = FRAME_TIME - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 5 ? wait : 5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        midlet = null;
    }

    /**
     * The connection URL of servers[city][server].
     */
    public static String serverUrl(int city, int server) {
        // Index 0 of a row is the city name, so server indexes start at 1.
        return "socket://" + servers[city][server];
    }

    public static void openUrl(String url) {
        try {
            midlet.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            Dialog.showMessage("Cannot open " + url);
        }
    }

    /**
     * Starting another application is not available on this host: runs failed when given.
     */
    public static void launch(String appName, String appVersion, Action done, Action failed) {
        // done never runs here.
        if (failed != null) {
            failed.perform();
        }
    }

    /**
     * Billing (SMS payment and registration). This stand-in sends nothing and answers unpaid by
     * running failed.
     */
    public static void sendSms(String text, String address, Action sent, Action failed) {
        // Unlike launch, failed must not be null here.
        failed.perform();
    }
}
