/*
 * Seed entry of the shop: paint draws frame 7 of its seed type centred in the cell. When info is
 * requested and this entry is selected, update writes the name with grow hours, the price, the
 * expected income and the farm account.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;
import main.GameMidlet;

// Seed entry of the farm shop "Seeds" tab
final class SelectSeedMenu extends MenuItem {
    private final int index;
    SelectSeedMenu(FarmScreen fs, String label, Action action, int seedIndex) {
        super(label, action);
        index = seedIndex;
    }

    public final void paint(Graphics g, int x, int y) {
        FarmData.seedTypes[index].drawFrame(g, 7, x + 12, y + 12, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void update() {
        if (!Ui.infoRequested || index != Ui.selectedIndex) return;
        Ui.clearInfo();
        Ui.addInfo(FarmData.seedTypes[index].name + "(" + FarmData.seedTypes[index].growHours + " Hour(s)" + ")");
        Ui.addInfo("Price: " + Dialog.formatPrice(FarmData.seedTypes[index].prices[0], FarmData.seedTypes[index].prices[1], false));
        // Income is product amount times product price, so 5 units at 20 each show 100 coins.
        Ui.addInfo("Income: " + Dialog.formatNumber(FarmData.seedTypes[index].productAmount * FarmData.seedTypes[index].productPrice) + "Coin(s)");
        Ui.addInfo("Farm account: " + Dialog.formatNumber(GameMidlet.localPlayer.money[1]) + "Coin(s)");
    }
}
