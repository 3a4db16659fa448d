package unnamed;

import java.util.Vector;

/**
 * A shop or farm item: id, name, the two prices, its category and icon, and how many are held.
 */
public final class ItemInfo
{
    public short itemId;
    public String name;
    public String description;
    /**
     * Both prices are always present, at indexes 0 and 1.
     */
    public int prices[] = new int[2];
    public byte category;
    public short iconIndex;
    public int count;

    public static ItemInfo findItem(Vector items, int itemId)
    {
        // The first entry with the id wins; returns null when there is none.
        for (int i = 0; i < items.size(); i++)
        {
            ItemInfo item = (ItemInfo) items.elementAt(i);
            if (item.itemId == itemId)
                return item;
        }
        return null;
    }
}
