package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;
import main.GameMidlet;

// Animal Shop Menu Item
final class AnimalMenuItem extends MenuItem {
    private final int index;
    AnimalMenuItem(FarmScreen fs, String label, Action action, int animalIndex) {
        super(label, action);
        index = animalIndex;
    }

    public final void paint(Graphics g, int x, int y) {
        ImageTable.animals[index].draw(g, 7, x + 12, y + 12, 3);
    }

    public final void update() {
        // Only the item under the selection cursor refills the info panel, and only when info was
        // requested.
        if (!Ui.infoRequested || index != Ui.selectedIndex) return;
        Ui.clearInfo();
        // Each line is cleared and re-added on every update while selected, so the panel never
        // accumulates duplicates.
        Ui.addInfo(ImageTable.animals[index].name + "(" + ImageTable.animals[index].hours + " Hour(s)" + ")");
        Ui.addInfo("Price: " + Dialog.formatPrice(ImageTable.animals[index].price[0], ImageTable.animals[index].price[1], false));
        // Income is amount times unit price, e.g. 3 units at 20 coins shows 60.
        Ui.addInfo("Income: " + Dialog.formatNumber(ImageTable.animals[index].productAmount * ImageTable.animals[index].productPrice) + "Coin(s)");
        Ui.addInfo("Farm account: " + Dialog.formatNumber(GameMidlet.player.money[1]) + "Coin(s)");
    }
}
