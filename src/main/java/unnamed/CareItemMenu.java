package unnamed;

import javax.microedition.lcdui.Graphics;

// Plot menu entry for care item 101 + index (fertilizer, pesticide, herbicide)
final class CareItemMenu extends MenuItem {
    private final int index;
    CareItemMenu(FarmScreen fs, String label, Action action, int itemIndex) {
        super(label, action);
        index = itemIndex;
    }

    public final void paint(Graphics g, int x, int y) {
        // The icon frame equals the entry index, centred 12 pixels right of and below the entry's
        // corner.
        FarmScreen.itemIconSprite.drawFrame(index, x + 12, y + 12, 0, Graphics.HCENTER | Graphics.VCENTER, g);
    }
}
