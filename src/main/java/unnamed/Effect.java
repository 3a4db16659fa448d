package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What a GameObject shows and does each frame; both do nothing unless overridden.
 */
public abstract class Effect {
    /**
     * Empty defaults let a subclass override only the hook it needs.
     */
    public void paint(Graphics g, int x, int y) {
    }

    public void update() {
    }
}
