/*
 * Holds one image resource's header fields, its raw bytes and its decoded image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class BigImage {
    public short id;
    public short kind;
    public short paletteId;
    public short width;
    public short height;
    public short frameCount;
    public byte[] data;
    public Image image;
}
