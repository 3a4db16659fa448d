package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Equal-sized tiles cut from one image, numbered left to right, then top to bottom.
 */
public final class TileSet {
    public Image image;
    public int width;
    public int height;
    public int tileCount;
    private int columns;

    public TileSet(Image image, int tileWidth, int tileHeight) {
        this.image = image;
        this.width = tileWidth;
        this.height = tileHeight;
        // Partial tiles at the right and bottom edges are dropped by the integer division. For
        // example, a 100 px wide image with 24 px tiles has 4 columns.
        this.columns = image.getWidth() / tileWidth;
        this.tileCount = this.columns * (image.getHeight() / tileHeight);
    }

    /**
     * Reads the image name from the pack opened with ResourceLoader.open.
     */
    public static TileSet load(String name, int tileWidth, int tileHeight) {
        return new TileSet(ResourceLoader.loadImage(name), tileWidth, tileHeight);
    }

    public final void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
        // With 4 columns, frame 5 is column 1, row 1, so it is cut at (width, height).
        g.drawRegion(this.image, frame % this.columns * this.width, frame / this.columns * this.height, this.width, this.height, transform, x, y, anchor);
    }
}
