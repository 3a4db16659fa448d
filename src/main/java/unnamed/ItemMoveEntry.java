package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Entry of the item a player holds: draws the part icon and, when selected, shows its name.
 */
final class ItemMoveEntry extends MenuItem {
    private final AvatarPart part;

    ItemMoveEntry(SocialScreen screen, String label, Action action, AvatarPart part, Player carrier) {
        super(label, action);
        this.part = part;
    }

    public final void paint(Graphics g, int x, int y) {
        // The icon is centred in a 24 by 24 cell.
        this.part.draw(g, x + 12, y + 12, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void update() {
        // The info box is cleared first, so it holds only this entry's name while this entry is
        // selected.
        if (Ui.infoRequested && Ui.getInstance().selectedItem == this) {
            Ui.clearInfo();
            Ui.addInfo(this.part.name);
        }
    }
}
