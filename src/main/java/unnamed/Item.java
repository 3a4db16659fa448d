package unnamed;

/**
 * An item a player owns or wears: the id of its avatar part, its wear (0 to 100) and its name.
 */
public final class Item
{
    public short id;
    /**
     * Held in a byte: 0 to 100 fits, and 100 shows as 0% durability.
     */
    public byte wear;
    public String name = "";

    public Item()
    {
    }

    public Item(short id)
    {
        this.id = id;
    }
}
