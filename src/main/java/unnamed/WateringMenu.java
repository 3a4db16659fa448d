package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// Plot menu entry "Watering" (icon: the action sprite frame shown while watering)
final class WateringMenu extends MenuItem {
    WateringMenu(FarmScreen fs, String label, Action action) {
        super(label, action);
    }

    public final void paint(Graphics g, int x, int y) {
        // Drawn centred in the 24 px row, 12 px in from the row's corner.
        FarmScreen.toolSprite.drawFrame(2, x + 12, y + 12, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER, g);
    }
}
