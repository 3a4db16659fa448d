package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;

final class PortraitButton extends MenuItem {

    private final ImageEntry portrait;
    
    private final String title;
    
    private final String subtitle;

    PortraitButton(HouseScreen screen, String label, Action action, ImageEntry portrait, String title, String subtitle) {
        super(label, action);
        this.portrait = portrait;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * Portrait, title and subtitle are centred in the cell (x is its left edge), at fixed offsets
     * around the middle of the row, based on item height.
     */
    public final void paint(Graphics g, int x, int y) {
        x += Dialog.menuPanel.itemWidth / 2;
        this.portrait.draw(g, x, y + Dialog.menuPanel.itemHeight / 2 - 30, Graphics.BOTTOM | Graphics.HCENTER);
        Fonts.large.drawString(g, this.title, x, y + Dialog.menuPanel.itemHeight / 2 - 15, 2);
        Fonts.normal.drawString(g, this.subtitle, x, y + Dialog.menuPanel.itemHeight / 2 - 28, 2);
    }
}
