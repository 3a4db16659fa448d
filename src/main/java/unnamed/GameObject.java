package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A short-lived thing in the world (GameState.effects): a position and motion values that its
 * effect moves and paints.
 */
public final class GameObject extends Widget {
    public int width;
    public int height;
    public int speedX;
    public int speedY;
    public int limitY;
    public int state;
    public int frame;
    public int ticks;
    public Effect effect;

    public GameObject() {
    }

    public GameObject(int x, int y) {
        posX = x;
        posY = y;
    }

    public final void update() {
        // Objects without an effect are neither moved nor painted.
        if (effect != null) {
            effect.update();
        }
    }

    public final void paint(Graphics graphics) {
        if (effect != null) {
            // The effect paints at the object's current position.
            effect.paint(graphics, posX, posY);
        }
    }
}
