package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An avatar part (packet -16). refIndex -2 marks an extended part, -1 an animated part, and a
 * value of 0 or more is the id of the animated part whose frames, gender and level it uses.
 */
public class AvatarPart
{
    public short id;
    public int prices[] = new int[2];
    public short refIndex;
    public String name;
    public byte slot;
    public short shopCategory;

    // The icon of a part is the image entry with the part's id.
    public final void draw(Graphics g, int x, int y, int anchor)
    {
        // The part id indexes sprites directly, so sprites needs an entry at every part id: part
        // 37 draws sprites[37].
        ItemDataStore.sprites[this.id].draw(g, x, y, anchor);
    }
}
