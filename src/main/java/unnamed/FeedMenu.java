/*
 * Menu entry that paints frame 6 of the farm item icon sprite centred at x+12, y+12; MenuItem
 * keeps its label and action.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Animal menu entry "Feeding(n)" (chicken food, item 107)
final class FeedMenu extends MenuItem {
    FeedMenu(FarmScreen fs, String label, Action action) {
        super(label, action);
    }

    public final void paint(Graphics g, int x, int y) {
        FarmScreen.itemIconSprite.drawFrame(6, x + 12, y + 12, 0, Graphics.HCENTER | Graphics.VCENTER, g);
    }
}
