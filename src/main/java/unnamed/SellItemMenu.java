/*
 * Warehouse "Sell" entry for one product: paint chooses the icon by item id. When info is
 * requested and this entry is selected, update shows the name, amount, income and farm account.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;
import main.GameMidlet;

// Product entry "Sell" of the "Warehouse" tabs
final class SellItemMenu extends MenuItem {
    private final ItemInfo item;
    private final int index;
    SellItemMenu(FarmScreen fs, String label, Action action, ItemInfo productInfo, int menuIndex) {
        super(label, action);
        item = productInfo;
        index = menuIndex;
    }

    public final void paint(Graphics g, int x, int y) {
        // Item 50 uses the second nest image, item 51 frame 1 of the milk sprite, and any other id
        // the seed type found for it.
        if (item.itemId == 50) {
            g.drawImage(FarmScreen.nestImages[1], x + 12, y + 12, Graphics.HCENTER | Graphics.VCENTER);
        } else if (item.itemId == 51) {
            FarmScreen.milkSprite.drawFrame(1, x + 12, y + 12, 0, Graphics.HCENTER | Graphics.VCENTER, g);
        } else {
            FarmData.findSeed(item.itemId).drawFrame(g, 7, x + 12, y + 12, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public final void update() {
        if (!Ui.infoRequested || index != Ui.selectedIndex) return;
        Ui.clearInfo();
        Ui.addInfo(item.name);
        // Item 51 is counted in liters, every other product in units.
        Ui.addInfo("Amount: " + item.count + (item.itemId == 51 ? "Liter" : " Unit(s)"));
        // Income is the first price times the count, so 12 units at price 3 give 36 coins.
        Ui.addInfo("Income: " + Dialog.formatNumber(item.prices[0] * item.count) + "Coin(s)");
        Ui.addInfo("Farm account: " + Dialog.formatNumber(GameMidlet.localPlayer.money[1]) + "Coin");
    }
}
