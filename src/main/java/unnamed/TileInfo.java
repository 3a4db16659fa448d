package unnamed;

/**
 * A floor tile or wall paint of the house editor; coinPrice and goldPrice are -1 when not for sale.
 */
public final class TileInfo
{
    public String name;
    /**
     * The two prices are independent, so one can be -1 while the other is set.
     */
    public int coinPrice;
    public int goldPrice;
}
