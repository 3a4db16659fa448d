package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Entry of the feelings menu: shows the number of its slot.
 */
final class FeelingEntry extends MenuItem {
    private final int slot;

    FeelingEntry(SocialScreen screen, String label, Action action, int slot) {
        super(label, action);
        this.slot = slot;
    }

    public final void paint(Graphics g, int x, int y) {
        g.setColor(0);
        // Shows the slot one-based, so slot 0 reads "1", in black at the top left.
        g.drawString(String.valueOf(this.slot + 1), x + 4, y + 2, Graphics.TOP | Graphics.LEFT);
    }
}
