/*
 * Animal menu "Sell" entry that draws the coin image centred in its 24-pixel cell.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Animal menu entry "Sell"
final class SellMenu extends MenuItem {
    SellMenu(FarmScreen fs, String label, Action action) {
        super(label, action);
    }

    public final void paint(Graphics g, int x, int y) {
        g.drawImage(FarmScreen.coinImage, x + 12, y + 12, Graphics.HCENTER | Graphics.VCENTER);
    }
}
