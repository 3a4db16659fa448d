package unnamed;

import java.util.Vector;

/**
 * A furniture type (packet -40). coinPrice and goldPrice are the two prices, -1 when not for sale;
 * footprint holds the Offsets of the cells the item covers.
 */
public final class ItemType
{
    public short id;
    public String name;
    public String description;
    public short spriteX;
    public short spriteY;
    public byte kind;
    public byte layer;
    public int coinPrice;
    public int goldPrice;
    /**
     * Held in a byte, so at most 127.
     */
    public byte maxOwned;
    public Vector footprint;
}
