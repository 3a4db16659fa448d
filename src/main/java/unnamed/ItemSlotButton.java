/*
 * Menu entry whose paint draws one frame of the shared tile set, the stored tile index, one pixel
 * right and down of the given corner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ItemSlotButton extends MenuItem {

    private final int tileIndex;

    ItemSlotButton(HouseScreen screen, String label, Action action, int tileIndex) {
        super(label, action);
        this.tileIndex = tileIndex;
    }
    
    public final void paint(Graphics g, int x, int y) {
        GameState.tileSet.drawFrame(this.tileIndex, x + 1, y + 1, 0, Graphics.TOP | Graphics.LEFT, g);
    }     
}
