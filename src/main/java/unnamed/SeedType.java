/*
 * Data for one seed type: prices, product amount and price, grow and wither hours, names and frame
 * data. drawFrame maps a frame number through frameIndices to a FarmData entry and draws that
 * region of its source image, untransformed, at the given anchor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class SeedType
{

	public final void drawFrame(Graphics g, int frame, int x, int y, int anchor)
	{
		ImageEntry entry = FarmData.entries[(frameIndices[frame])];
		g.drawRegion(FarmData.images[entry.imageIndex], entry.srcX, entry.srcY, entry.width, entry.height, Sprite.TRANS_NONE, x, y, anchor);
	}

    public short productAmount;
    public short productPrice;
    public short frameCount;
	public short[] frameIndices;
    public byte[] frameData;
    public String name;
    public short growHours;
    public short witherHours;
    public short prices[];
    public String label;
    public SeedType()
	{
        prices = new short[2];
	}

}
