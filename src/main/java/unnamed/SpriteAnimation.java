package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteAnimation
{

	public final void drawFrame(Graphics g, int i, int j, int k, int l)
	{
		ImageEntry e1 = ImageTable.entries[(frameIndices[i])];
		g.drawRegion(ImageTable.images[e1.imageIndex], e1.srcX, e1.srcY, e1.width, e1.height, 0, j, k, l);
	}

    public short productAmount;
    public short productPrice;
    public short frameCount;
	public short[] frameIndices;
    public byte[] frameData;
    public String name;
    public short offsetX;
    public short offsetY;
    public short size[];
    public String label;
    public SpriteAnimation()
	{
        size = new short[2];
	}

}
