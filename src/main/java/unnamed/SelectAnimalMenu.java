package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;
import main.GameMidlet;

// Animal entry of the farm shop "Seeds" tab (listed after the seeds)
final class SelectAnimalMenu extends MenuItem {
    private final int index;
    private final AnimalType info;
    SelectAnimalMenu(FarmScreen fs, String label, Action action, int slotIndex, AnimalType animal) {
        super(label, action);
        index = slotIndex;
        info = animal;
    }

    public final void paint(Graphics g, int x, int y) {
        // The slot index picks the icon frame and is also the index checked against the shifted
        // selection.
        FarmScreen.animalIconSprite.drawFrame(index, x + 12, y + 12, 0, Graphics.HCENTER | Graphics.VCENTER, g);
    }

    public final void update() {
        // Animal entries follow the seed entries in the shared list, so the selection index is
        // shifted back by the seed count before comparing.
        if (!Ui.infoRequested || index != Ui.selectedIndex - FarmData.seedTypes.length) return;
        Ui.clearInfo();
        // Grow time is shown in hours, e.g. 24 gives "name(24 Hour(s))".
        Ui.addInfo(info.name + "(" + info.growTime + " Hour(s)" + ")");
        // Price holds two parts passed to formatPrice as the first and second values.
        Ui.addInfo("Price: " + Dialog.formatPrice(info.prices[0], info.prices[1], false));
        Ui.addInfo(info.description);
        // money[1] is the farm account, shown on every shop entry.
        Ui.addInfo("Farm account: " + Dialog.formatNumber(GameMidlet.localPlayer.money[1]) + "Coin(s)");
    }
}
