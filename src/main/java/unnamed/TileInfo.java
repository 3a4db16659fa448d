package unnamed;

/**
 * A floor tile or wall paint of the house editor; currency and price are -1 when not for sale.
 */
public final class TileInfo
{
    public String name;
    public int currency;
    public int price;
}
