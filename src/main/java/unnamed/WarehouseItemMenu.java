/*
 * Inventory row of the warehouse list: draws the item's icon and, while it is the selected row,
 * fills the info box with its name and amount.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// Inventory entry of the warehouse "Seed store" tab (listed after the seeds)
final class WarehouseItemMenu extends MenuItem {
    private final int index;
    private ItemInfo item;
    WarehouseItemMenu(FarmScreen fs, String label, Action action, int invIndex) {
        super(label, action);
        index = invIndex;
        item = (ItemInfo)FarmScreen.getInventoryItems().elementAt(invIndex);
    }

    public final void paint(Graphics g, int x, int y) {
        FarmScreen.itemIconSprite.drawFrame(item.itemId - 100 - 1, x + 12, y + 12, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER, g);
    }

    public final void update() {
        // Inventory rows follow the seeds, so with 3 seeds the row at selectedIndex 5 is inventory
        // index 2.
        if (!Ui.infoRequested || index != Ui.selectedIndex - FarmScreen.getStoreItems().size()) return;
        Ui.clearInfo();
        Ui.addInfo(item.name);
        int amount = item.count;
        // For item 107 the shown amount is reduced by feedList's size.
        if (item.itemId == 107) amount -= FarmScreen.feedList.size();
        Ui.addInfo("Amount: " + amount + " Unit(s)");
    }
}
