package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A player's pet (an item of slot -1), shown beside them; id is the player's id.
 */
public final class Pet extends Widget {
    public int id;
    public short itemId;

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    /**
     * facing is ignored, so the pet is never mirrored. Its bottom centre is drawn at x, y.
     */
    public final void paint(Graphics g, int x, int y, int facing) {
        ItemDataStore.getPart(itemId).draw(g, x, y, Graphics.HCENTER | Graphics.BOTTOM);
    }

    public final void paint(Graphics graphics) {
        paint(graphics, posX, posY, 0);
    }
}
