/*
 * Seed store row that draws frame 7 of its seed's image, centred 12 px in from the row's corner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Seed store entry "name(count)" shown on a cleared plot
final class StoreItemMenu extends MenuItem {
    private final ItemInfo item;
    StoreItemMenu(FarmScreen fs, String label, Action action, ItemInfo itemInfo) {
        super(label, action);
        item = itemInfo;
    }

    public final void paint(Graphics g, int x, int y) {
        // This override paints only the icon, no label text.
        FarmData.findSeed(item.itemId).drawFrame(g, 7, x + 12, y + 12, Graphics.HCENTER | Graphics.VCENTER);
    }
}
