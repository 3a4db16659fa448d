package unnamed;

import javax.microedition.lcdui.Graphics;

final class ItemSlotButton extends MenuItem {

    private final int itemType;

    /**
     * The number given becomes the icon frame drawn instead of the label.
     */
    ItemSlotButton(HouseScreen screen, String label, Action action, int i) {
        super(label, action);
        this.itemType = i;
    }
    
    /**
     * The icon is drawn one pixel in from the top-left corner.
     */
    public final void paint(Graphics g, int x, int y) {
        GameState.tileSet.drawFrame(this.itemType, x + 1, y + 1, 0, Graphics.TOP | Graphics.LEFT, g);
    }     
}
