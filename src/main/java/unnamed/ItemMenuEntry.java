/*
 * Menu row that shows one avatar part as its icon and, when its row is the selected one and info
 * is requested, fills the shared info panel. The lines are, in order, a title, the formatted price
 * pair, a level line when an animated part is involved, and the player's money. clearInfo runs
 * before the lines are added, so each request replaces the earlier info instead of appending to
 * it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;
import main.GameMidlet;

final class ItemMenuEntry extends MenuItem {

    private final AvatarPart part;
    private final int index;

    ItemMenuEntry(SocialScreen socialScreen, String label, Action action, AvatarPart part, int index) {
        super(label, action);
        this.part = part;
        this.index = index;
    }

    @Override
    public final void paint(Graphics g, int x, int y) {
        // Centers the part 12 pixels right of and below the row origin.
        this.part.draw(g, x + 12, y + 12, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void update() {
        if (Ui.infoRequested && this.index == Ui.selectedIndex) {
            Ui.clearInfo();
            String title;
            // Slots 20 and 10 put a garment word before the description; any other slot uses the
            // description alone.
            if (this.part.slot == 20) {
                title = new StringBuffer("Shirt").append(ItemDataStore.describe(this.part)).toString();
            } else if (this.part.slot == 10) {
                title = new StringBuffer("Pants").append(ItemDataStore.describe(this.part)).toString();
            } else {
                title = ItemDataStore.describe(this.part);
            }
            Ui.addInfo(title);
            Ui.addInfo(Dialog.formatPrice(this.part.prices[0], this.part.prices[1], false));
            // The level is the animated part's: the referenced one for a refIndex of 0 or more; a
            // part with neither has no level line.
            AvatarPart levelPart = this.part.refIndex >= 0 ? ItemDataStore.getPart(this.part.refIndex) : this.part;
            if (levelPart instanceof AvatarPartAnimated) {
                Ui.addInfo(new StringBuffer(String.valueOf(MenuText.levelPrefixes[0])).append(((AvatarPartAnimated) levelPart).level).toString());
            }
            Ui.addInfo(new StringBuffer("Money ").append(GameMidlet.localPlayer.getMoney()).toString());
        }
    }
}
