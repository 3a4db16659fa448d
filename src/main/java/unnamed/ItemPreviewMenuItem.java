package unnamed;

import javax.microedition.lcdui.Graphics;

// Store Preview Menu Item
final class ItemPreviewMenuItem extends MenuItem {
    private final ItemInfo item;
    ItemPreviewMenuItem(FarmScreen fs, String label, Action action, ItemInfo itemInfo) {
        super(label, action);
        item = itemInfo;
    }

    public final void paint(Graphics g, int x, int y) {
        // Drawn at x and y directly, without the 12-pixel offset the other items use.
        ImageTable.animalById(item.id).draw(g, 7, x, y, 3);
    }
}
