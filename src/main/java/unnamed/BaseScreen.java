package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Dialog;

/**
 * A screen the canvas updates and paints every frame, with three soft keys along the bottom:
 * the left and right soft keys and the centre (fire) key.
 */
public class BaseScreen {
    /** Height of one list row. */
    public static int rowHeight = 18;
    /** Height of the soft-key bar at the bottom of the screen. */
    public static int softKeyHeight = 20;
    /** Height of a title bar. */
    public static int titleHeight = 20;
    /** Chat messages that arrived while the chat window was not shown. */
    public static int unreadCount;
    /** The icon of unread messages ("msg0" of /ongame.av). */
    public static Image msgImage;

    public MenuItem leftCommand;
    public MenuItem centerCommand;
    public MenuItem rightCommand;
    public int selectedIndex;

    /**
     * Makes this the current screen; the screen it replaces gets onLeave.
     */
    public void enter() {
        // Entering the screen that is already current does not call its onLeave.
        if (Dialog.currentScreen != null && Dialog.currentScreen != this) {
            Dialog.currentScreen.onLeave();
        }
        Dialog.currentScreen = this;
    }

    public void onLeave() {
    }

    /**
     * Called every frame before handleInput.
     */
    public void update() {
    }

    /**
     * Called every frame after update; fires the soft keys: the left and right soft keys, the fire
     * key and taps on the soft-key bar.
     */
    public void handleInput() {
        // At most one command fires per frame: the left soft key wins over the right, the right
        // over fire, and keys over taps.
        MenuItem fired = null;
        if (Dialog.keys[Dialog.KEY_LEFT_SOFT]) {
            fired = leftCommand;
        } else if (Dialog.keys[Dialog.KEY_RIGHT_SOFT]) {
            fired = rightCommand;
        } else if (Dialog.keys[5]) {
            fired = centerCommand;
        } else if (Dialog.pointerDown && Dialog.pointerY >= Dialog.screenHeight - softKeyHeight) {
            if (Dialog.pointerX < Dialog.screenWidth / 3) {
                fired = leftCommand;
            } else if (Dialog.pointerX >= Dialog.screenWidth * 2 / 3) {
                fired = rightCommand;
            } else {
                fired = centerCommand;
            }
        }
        if (fired != null) {
            // The keys are cleared before perform, so a screen or dialog the action opens does not
            // see the same key again in this frame.
            Dialog.clearKeys();
            fired.action.perform();
        }
    }

    /**
     * Draws the soft-key bar; screens draw their content first and call this last.
     */
    public void paint(Graphics g) {
        // With no commands set, no bar is drawn and the translation is left as it was.
        if (leftCommand == null && centerCommand == null && rightCommand == null) {
            return;
        }
        // World drawing may leave a translation behind; the bar is drawn in screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Dialog.screenWidth, Dialog.screenHeight);
        g.setColor(0x20303c);
        int y = Dialog.screenHeight - softKeyHeight;
        g.fillRect(0, y, Dialog.screenWidth, softKeyHeight);
        g.setColor(0xffffff);
        // Labels sit 3 px below the top of the bar.
        y += 3;
        if (leftCommand != null) {
            g.drawString(leftCommand.label, 3, y, Graphics.TOP | Graphics.LEFT);
        }
        if (centerCommand != null) {
            g.drawString(centerCommand.label, Dialog.centerX, y, Graphics.TOP | Graphics.HCENTER);
        }
        if (rightCommand != null) {
            g.drawString(rightCommand.label, Dialog.screenWidth - 3, y, Graphics.TOP | Graphics.RIGHT);
        }
    }

    public void onKeyPressed(int keyCode) {
    }

    public void onKeyReleased(int keyCode) {
    }

    public void onItemSelected(int index) {
        selectedIndex = index;
    }
}
