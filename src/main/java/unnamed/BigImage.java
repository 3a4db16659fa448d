package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Plain data holder for an image with its size, frame count and raw bytes.
 */
public final class BigImage {
    public short width;
    public short height;
    public short frameCount;
    public byte[] bytes;
    public Image image;
}
