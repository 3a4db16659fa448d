package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;
import main.GameMidlet;

// Crop Menu Item
final class CropMenuItem extends MenuItem {
    private final int index;
    private final CropInfo info;
    CropMenuItem(FarmScreen fs, String label, Action action, int slotIndex, CropInfo crop) {
        super(label, action);
        index = slotIndex;
        info = crop;
    }

    public final void paint(Graphics g, int x, int y) {
        FarmScreen.igSprite.drawFrame(index, x + 12, y + 12, 0, 3, g);
    }

    public final void update() {
        // Crop entries follow the animal entries in the shared list, so the selection index is
        // shifted back by the animal count before comparing.
        if (!Ui.infoRequested || index != Ui.selectedIndex - ImageTable.animals.length) return;
        Ui.clearInfo();
        Ui.addInfo(info.name + "(" + info.hours + " Hour(s)" + ")");
        // Price holds two parts passed to formatPrice as the first and second values.
        Ui.addInfo("Price: " + Dialog.formatPrice(info.price[0], info.price[1], false));
        Ui.addInfo(info.description);
        Ui.addInfo("Farm account: " + Dialog.formatNumber(GameMidlet.player.money[1]) + "Coin(s)");
    }
}
