package unnamed;

import javax.microedition.lcdui.Graphics;

// Plot menu entry "Landing" (icon: the action sprite frame shown while clearing)
final class LandingMenu extends MenuItem {
    LandingMenu(FarmScreen screen, String label, Action action) {
        super(label, action);
    }

    public final void paint(Graphics g, int x, int y) {
        // Frame 0 of the tool sprite, centred in a 24 by 24 cell.
        FarmScreen.toolSprite.drawFrame(0, x + 12, y + 12, 0, Graphics.HCENTER | Graphics.VCENTER, g);
    }
}
