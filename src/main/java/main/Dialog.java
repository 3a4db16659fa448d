package main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Action;
import unnamed.BaseScreen;
import unnamed.BaseWidget;
import unnamed.ChoicePopup;
import unnamed.DialogOption;
import unnamed.InputScreen;
import unnamed.MenuItem;
import unnamed.MenuPanel;
import unnamed.OptionScreen;
import unnamed.Viewport;
import unnamed.WorldView;

/**
 * The full-screen canvas and screen manager. Every frame it updates and paints, from the bottom
 * up: the current screen, the overlay screen (input box, text panel), the menu, the message
 * dialog and the wait dialog. Only the top-most of them gets the keys and taps of the frame.
 */
public final class Dialog extends Canvas {
    /** keys[] indexes of the two soft keys; 2, 4, 6, 8 and 5 are up, left, right, down and fire. */
    public static final int KEY_LEFT_SOFT = 10;
    /**
     * The two soft keys take indexes above the keypad digits, so keys[] needs 12 entries.
     */
    public static final int KEY_RIGHT_SOFT = 11;

    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    /** Anchor of the forms drawn in the lower part of the screen, 120 px above its bottom edge. */
    public static int bottomY;
    /** Left end and baseline of the cell menus the world screens open. */
    public static int menuX;
    public static int menuY;

    public static int frameCounter;
    /** Counts logins; set by the login reply. */
    public static int loadCount;
    /** Set to 1 by the house screen when a house has loaded. */
    public static int state;
    /** True while no overlay, menu or dialog covers the current screen. */
    public static boolean active;

    /** Keys pressed since the last frame; screens may clear or set them. */
    public static boolean[] keys = new boolean[12];
    /**
     * Written by keyPressed on the host's event thread and drained by update on the frame thread
     * under its own lock; keys[] itself is only touched on the frame thread.
     */
    private static boolean[] pressedKeys = new boolean[12];

    /** True in the frame a tap starts. */
    public static boolean pointerDown;
    /** True in the frame a tap ends. */
    public static boolean isReleased;
    /** True while the pointer is down. */
    public static boolean isDragging;
    public static int pointerX;
    public static int pointerY;
    /** Where the current or last tap started. */
    public static int pressY;
    /**
     * Set by the pointer callbacks and moved into pointerDown and isReleased once per frame, so a
     * tap that starts and ends between two frames still gives both flags in the same frame.
     */
    private static boolean pointerPending;
    private static boolean releasePending;

    public static BaseScreen currentScreen;
    /** A screen shown over the current one (input box, text panel); null when none. */
    public static BaseScreen activeInput;
    public static InputScreen inputScreen;
    public static MenuPanel menuPanel = new MenuPanel();
    public static Viewport viewport = new Viewport();
    /** The world the world screens draw behind their own content. */
    public static WorldView worldView = new WorldView();
    /** Message, confirm and choice dialog. */
    public static ChoicePopup alertForm;
    /** Wait dialog with the busy icon. */
    public static ChoicePopup waitForm;
    /** Messages waiting for the message dialog to close. */
    public static Vector pendingDialogs = new Vector();
    private static boolean showingMessage;
    public static MenuItem cancelItem = new MenuItem("Cancel", null);
    /**
     * Ticked each frame after the screens, and painted over the current screen but under the
     * overlay, menu and dialogs.
     */
    public static Vector widgets = new Vector();

    /** Floating texts and icons: each entry is {String or Image, int[] {x, y, speed, style, life, value}}. */
    private static Vector effects = new Vector();

    public Dialog() {
        // Full-screen mode is set first, so getWidth and getHeight give the size the layout is
        // computed from.
        setFullScreenMode(true);
        setSize(getWidth(), getHeight());
        inputScreen = new InputScreen();
        alertForm = new ChoicePopup();
        waitForm = new ChoicePopup();
    }

    protected final void sizeChanged(int width, int height) {
        setSize(width, height);
    }

    private static void setSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        centerX = width / 2;
        centerY = height / 2;
        // On a 320 px high screen this is 200.
        bottomY = height - 120;
        menuX = 4;
        // The top of the soft-key bar: with softKeyHeight 20 and a 320 px screen, menuY is 300.
        menuY = height - BaseScreen.softKeyHeight;
    }

    /**
     * One frame of logic: takes the input that arrived since the last frame, updates the
     * top-most layer with it and the layers below without it.
     */
    public static void update() {
        frameCounter++;
        // keys[] may already hold keys a screen set from onKeyPressed since the last frame
        // (TossGame: the number keys of a fight); they count in this frame too
        // a key pressed meanwhile on the host's thread is taken in this frame or the next
        synchronized (pressedKeys) {
            for (int i = 0; i < keys.length; i++) {
                keys[i] |= pressedKeys[i];
                pressedKeys[i] = false;
            }
        }
        pointerDown = pointerPending;
        isReleased = releasePending;
        pointerPending = false;
        releasePending = false;
        // Computed before the layers update, so a layer closed during this frame leaves active
        // false until the next one.
        active = activeInput == null && !menuPanel.visible && !alertForm.visible && !waitForm.visible;
        // Layers run from the top down, and each shown layer clears the keys after its own update.
        // The layers below it still update, but without input.
        if (waitForm.visible) {
            update(waitForm);
            clearKeys();
        }
        if (alertForm.visible) {
            update(alertForm);
            clearKeys();
        }
        if (menuPanel.visible) {
            menuPanel.update();
            clearKeys();
        }
        if (activeInput != null) {
            update(activeInput);
            clearKeys();
        }
        // The current screen sees keys only when nothing above it is shown; the viewport follows
        // it after its update.
        if (currentScreen != null) {
            update(currentScreen);
            viewport.update();
        }
        for (int i = 0; i < widgets.size(); i++) {
            ((BaseWidget) widgets.elementAt(i)).tick();
        }
        // Walked backwards so that removing an entry does not skip the next one. Each frame lowers
        // y by speed and counts life down: with the defaults, a text rises 20 px over 20 frames.
        for (int i = effects.size() - 1; i >= 0; i--) {
            int[] e = (int[]) ((Object[]) effects.elementAt(i))[1];
            e[1] -= e[2];
            if (--e[4] <= 0) {
                effects.removeElementAt(i);
            }
        }
        // Input lasts one frame; a held key does not repeat, because pressedKeys is set only in
        // keyPressed.
        clearKeys();
    }

    private static void update(BaseScreen screen) {
        screen.update();
        screen.handleInput();
    }

    protected final void paint(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        // The whole screen is cleared to black before the layers are drawn.
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (currentScreen != null) {
            currentScreen.paint(g);
        }
        for (int i = 0; i < widgets.size(); i++) {
            ((BaseWidget) widgets.elementAt(i)).render(g);
        }
        // The screen or the world view may leave a translation behind; it is reset so the overlay
        // layers draw in screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        if (activeInput != null) {
            g.setClip(0, 0, screenWidth, screenHeight);
            activeInput.paint(g);
        }
        if (menuPanel.visible) {
            menuPanel.paint(g);
        }
        if (alertForm.visible) {
            g.setClip(0, 0, screenWidth, screenHeight);
            alertForm.paint(g);
        }
        if (waitForm.visible) {
            g.setClip(0, 0, screenWidth, screenHeight);
            waitForm.paint(g);
        }
    }

    protected final void keyPressed(int keyCode) {
        // Runs on the host's event thread. The flag is only queued here and reaches keys[] in the
        // next update.
        int key = keyIndex(keyCode);
        if (key >= 0) {
            synchronized (pressedKeys) {
                pressedKeys[key] = true;
            }
        }
        // The overlay gets the raw key code ahead of the current screen, and neither gets it while
        // a menu or dialog is shown.
        BaseScreen top = activeInput != null ? activeInput : currentScreen;
        if (top != null && !menuPanel.visible && !alertForm.visible && !waitForm.visible) {
            top.onKeyPressed(keyCode);
        }
    }

    protected final void keyReleased(int keyCode) {
        BaseScreen top = activeInput != null ? activeInput : currentScreen;
        if (top != null && !menuPanel.visible && !alertForm.visible && !waitForm.visible) {
            top.onKeyReleased(keyCode);
        }
    }

    /**
     * The keys[] index of a key code: soft keys 10 and 11, the direction and fire keys 2, 4, 6, 8
     * and 5; -1 for the number keys, typed characters and any other key, which only the screen's
     * onKeyPressed gets.
     */
    private int keyIndex(int keyCode) {
        // Codes of 32 and above are characters, so the number keys never reach keys[].
        if (keyCode >= 32) {
            return -1;
        }
        if (keyCode == -6) {
            return KEY_LEFT_SOFT;
        }
        if (keyCode == -7) {
            return KEY_RIGHT_SOFT;
        }
        // The indexes follow the keypad layout: 2 up, 4 left, 6 right, 8 down and 5 fire.
        switch (getGameAction(keyCode)) {
        case UP:
            return 2;
        case LEFT:
            return 4;
        case RIGHT:
            return 6;
        case DOWN:
            return 8;
        case FIRE:
            return 5;
        }
        return -1;
    }

    protected final void pointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
        // pressY stays at the start point while dragging, so pointerY - pressY is the drag
        // distance.
        pressY = y;
        pointerPending = true;
        isDragging = true;
    }

    protected final void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    protected final void pointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        isDragging = false;
        // pointerX and pointerY keep the release point for the frame that reads isReleased.
        releasePending = true;
    }

    public static void clearKeys() {
        for (int i = 0; i < keys.length; i++) {
            keys[i] = false;
        }
        pointerDown = false;
        isReleased = false;
    }

    /**
     * Whether the last tap lies in the given rectangle.
     */
    public static boolean pointerIn(int x, int y, int width, int height) {
        // Half open on both axes: pointerIn(0, 0, 10, 10) holds at x 9 but not at x 10.
        return pointerX >= x && pointerX < x + width && pointerY >= y && pointerY < y + height;
    }

    // ---- dialogs

    public static void showMessage(String text) {
        showMessage(text, null);
    }

    /**
     * Shows text with an OK key that closes it and then runs action. While another message is
     * shown, this one waits for it.
     */
    public static void showMessage(String text, Action action) {
        // Only plain messages queue behind a message. A message shown over a confirm or choice
        // dialog replaces that dialog.
        if (alertForm.visible && showingMessage) {
            pendingDialogs.addElement(new Object[] { text, action });
            return;
        }
        openAlert(text, new MenuItem("OK", new DialogOption(action)), null);
    }

    /**
     * Asks a yes/no question; Yes closes the dialog and runs action.
     */
    public static void showConfirm(String text, Action action) {
        Vector options = new Vector();
        options.addElement(new MenuItem("Yes", new DialogOption(action)));
        options.addElement(new MenuItem("No", new DialogOption(null)));
        // The empty-label item with no action leaves the choosing to the options.
        openAlert(text, new MenuItem("", null), options);
    }

    /**
     * Offers the options one at a time (left and right change it, fire picks it); picking one
     * closes the dialog and runs its action.
     */
    public static void showMenu(String title, Vector options) {
        Vector wrapped = new Vector();
        for (int i = 0; i < options.size(); i++) {
            MenuItem item = (MenuItem) options.elementAt(i);
            // Every option is rewrapped the same way as the Yes and No items of showConfirm.
            wrapped.addElement(new MenuItem(item.label, new DialogOption(item.action)));
        }
        openAlert(title, new MenuItem("", null), wrapped);
    }

    /**
     * The price choice: pay price1 in coins, pay price2 in gold (each offered only when above
     * zero), or cancel.
     */
    public static void askChoice(int price1, int price2, Action payFirst, Action paySecond, Action cancel) {
        Vector options = new Vector();
        if (price1 > 0) {
            // For example, 1500 shows as "1.500 Coin(s)". Cancel is always present and always
            // last.
            options.addElement(new MenuItem(formatNumber(price1) + " Coin(s)", payFirst));
        }
        if (price2 > 0) {
            options.addElement(new MenuItem(formatNumber(price2) + " Gold", paySecond));
        }
        options.addElement(new MenuItem("Cancel", cancel));
        showMenu("Choose kind of money", options);
    }

    private static void openAlert(String text, MenuItem menu, Vector options) {
        // True only for plain messages; it decides whether a later showMessage queues or replaces.
        showingMessage = options == null;
        alertForm.show(text, menu, options);
        alertForm.visible = true;
        // a message replaces the wait dialog
        waitForm.visible = false;
    }

    /**
     * Shows the wait dialog with text and the busy icon until closeDialog.
     */
    public static void showStatus(String text) {
        waitForm.show(text, null, null);
        waitForm.loading = true;
        waitForm.visible = true;
    }

    /**
     * Closes the wait dialog and the message dialog; a waiting message is shown next.
     */
    public static void closeDialog() {
        waitForm.visible = false;
        alertForm.visible = false;
        // Exactly one queued message is shown per close. alertForm is already hidden at this
        // point, so showMessage opens it instead of queuing it again.
        if (pendingDialogs.size() > 0) {
            Object[] next = (Object[]) pendingDialogs.elementAt(0);
            pendingDialogs.removeElementAt(0);
            showMessage((String) next[0], (Action) next[1]);
        }
    }

    /**
     * Closes the overlay screen (input box, text panel).
     */
    public static void closeOverlay() {
        activeInput = null;
    }

    public static void closeMenu() {
        menuPanel.close();
    }

    /**
     * Closes everything over the current screen; the floating texts rise on (TossGame.onMiss
     * shows "Missed" and then clears the screen).
     */
    public static void clearScreen() {
        // The queue is emptied first, so that closeDialog does not bring up a queued message.
        pendingDialogs.removeAllElements();
        closeDialog();
        closeOverlay();
        closeMenu();
    }

    /**
     * Whether the local player has price in currency (0 coins, 1 farm coins, 2 gold); says so
     * when not.
     */
    public static boolean canAfford(int currency, int price) {
        // This only checks the amount; nothing is deducted here.
        if (GameMidlet.localPlayer.money[currency] >= price) {
            return true;
        }
        showMessage("Not enough money");
        return false;
    }

    // ---- floating texts

    /**
     * Shows text rising from x, y (world coordinates). speed is pixels per frame and life the
     * frame count, -1 for the defaults 1 and 20; style 1 is the alert colour, others the normal one.
     */
    public static void floatText(String text, int x, int y, int speed, int style, int life) {
        // Layout is {x, y, speed, style, life, value}; value is 0 for plain texts.
        effects.addElement(new Object[] { text, new int[] { x, y, speed < 0 ? 1 : speed, style, life < 0 ? 20 : life, 0 } });
    }

    /**
     * Shows icon with "+count" beside it, rising like floatText.
     */
    public static void floatText(int count, int x, int y, int speed, Image icon, int life) {
        // Style 0, so the count is drawn in the normal colour.
        effects.addElement(new Object[] { icon, new int[] { x, y, speed < 0 ? 1 : speed, 0, life < 0 ? 20 : life, count } });
    }

    /**
     * Draws the floating texts in the world translation the world view left, then puts the
     * origin back at the screen corner for the screen's own drawing.
     */
    public static void paintFloatingTexts(Graphics g) {
        // drawn only while the option Affect is Yes
        for (int i = 0; OptionScreen.values[6] == 1 && i < effects.size(); i++) {
            Object[] entry = (Object[]) effects.elementAt(i);
            int[] e = (int[]) entry[1];
            g.setColor(e[3] == 1 ? 0xff3030 : 0xffff40);
            if (entry[0] instanceof Image) {
                // The icon is anchored at its bottom right and the count at its bottom left, on
                // the same point, so the icon sits just left of "+count".
                g.drawImage((Image) entry[0], e[0], e[1], Graphics.BOTTOM | Graphics.RIGHT);
                g.drawString("+" + e[5], e[0], e[1], Graphics.BOTTOM | Graphics.LEFT);
            } else {
                g.drawString((String) entry[0], e[0], e[1], Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
    }

    // ---- number formats

    /**
     * 1234567 gives "1.234.567".
     */
    public static String formatNumber(int value) {
        String digits = String.valueOf(Math.abs(value));
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < digits.length(); i++) {
            // A dot goes before each digit that has a multiple of three digits after it: for
            // 1234567, that is before indexes 1 and 4.
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                out.append('.');
            }
            out.append(digits.charAt(i));
        }
        // The sign is added back after grouping: -1500 gives "-1.500".
        return value < 0 ? "-" + out : out.toString();
    }

    /**
     * A price in coins and gold, leaving out a zero part: "120 Coin(s) - 5 Gold", or "120C/5G"
     * when compact.
     */
    public static String formatPrice(int coins, int gold, boolean compact) {
        String coinText = formatNumber(coins) + (compact ? "C" : " Coin(s)");
        String goldText = formatNumber(gold) + (compact ? "G" : " Gold");
        // gold is tested first, so a price of 0 coins and 0 gold gives "0 Coin(s)" (or "0C").
        if (gold == 0) {
            return coinText;
        }
        if (coins == 0) {
            return goldText;
        }
        return coinText + (compact ? "/" : " - ") + goldText;
    }
}
