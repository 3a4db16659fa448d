/*
 * Shop "Item" tab entry: paint draws the item's icon frame centred in a 24-pixel cell. When info
 * is requested and this entry is the selected one, update fills the info box with the name, price
 * and farm account.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;
import main.GameMidlet;

// Entry of the farm shop "Item" tab (indices above 5 are animal food)
final class SelectItemMenu extends MenuItem {
    private final int index;
    private final ItemInfo item;
    SelectItemMenu(FarmScreen fs, String label, Action action, int itemIndex, ItemInfo itemInfo) {
        super(label, action);
        index = itemIndex;
        item = itemInfo;
    }

    public final void paint(Graphics g, int x, int y) {
        FarmScreen.itemIconSprite.drawFrame(index, x + 12, y + 12, 0, Graphics.HCENTER | Graphics.VCENTER, g);
    }

    public final void update() {
        // Only the selected entry writes, so the other entries leave its info alone.
        if (!Ui.infoRequested || index != Ui.selectedIndex) return;
        Ui.clearInfo();
        String prefix = "";
        // Indices above 5 are animal food; index 6, for example, reads "Food for.. " plus its
        // name.
        if (index > 5) prefix = prefix + "Food for.. ";
        Ui.addInfo(prefix + MenuText.itemNames[index]);
        Ui.addInfo("Price: " + Dialog.formatPrice(item.prices[0], item.prices[1], false));
        Ui.addInfo("Farm account: " + Dialog.formatNumber(GameMidlet.localPlayer.money[1]) + "Coin");
    }
}
