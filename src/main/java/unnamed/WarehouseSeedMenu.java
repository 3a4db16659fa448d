/*
 * Seed row of the warehouse list: draws its seed's icon and, while it is the selected row, fills
 * the info box with its name and count.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Seed entry of the warehouse "Seed store" tab
final class WarehouseSeedMenu extends MenuItem {
    private final int index;
    private ItemInfo item;
    WarehouseSeedMenu(FarmScreen fs, String label, Action action, int storeIndex) {
        super(label, action);
        index = storeIndex;
        item = (ItemInfo)FarmScreen.getStoreItems().elementAt(storeIndex);
    }

    public final void paint(Graphics g, int x, int y) {
        FarmData.findSeed(item.itemId).drawFrame(g, 7, x + 12, y + 12, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void update() {
        // Seeds are listed first, so the store index matches the row index directly.
        if (!Ui.infoRequested || index != Ui.selectedIndex) return;
        Ui.clearInfo();
        Ui.addInfo(item.name);
        Ui.addInfo("Amount: " + item.count + " Unit(s)");
    }
}
