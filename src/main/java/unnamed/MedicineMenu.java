package unnamed;

import javax.microedition.lcdui.Graphics;

// Animal menu entry for medicine 104 + index
final class MedicineMenu extends MenuItem {
    /**
     * Offset from the first medicine: index 2 is medicine 106, icon frame 5.
     */
    private final int index;
    MedicineMenu(FarmScreen screen, String label, Action action, int itemIndex) {
        super(label, action);
        index = itemIndex;
    }

    public final void paint(Graphics g, int x, int y) {
        // Item icons follow MenuText.itemNames, so medicine 104 is frame 3.
        FarmScreen.itemIconSprite.drawFrame(3 + index, x + 12, y + 12, 0, Graphics.HCENTER | Graphics.VCENTER, g);
    }
}
