package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A region of a big image: the image id and the source rectangle.
 */
public final class ImageEntry
{
    public short id;
    public short imageIndex;
    public short srcX;
    public short srcY;
    public short width;
    public short height;

    public final void draw(Graphics g, int x, int y, int anchor)
    {
        // An image index with no big image loaded draws nothing, so an entry can be drawn before
        // its image has arrived.
        BigImage image = ItemDataStore.getBigImage(this.imageIndex);
        if (image != null)
            g.drawRegion(image.image, this.srcX, this.srcY, this.width, this.height, Sprite.TRANS_NONE, x, y, anchor);
    }
}
