package unnamed;

/**
 * A farm animal type: its prices, grow time in minutes and the price of one unit of its product.
 */
public final class AnimalType
{
    public short id;
    public String name;
    public String description;
    public int prices[] = new int[2];
    /**
     * A short, so the grow time is at most 32767 minutes.
     */
    public short growTime;
    public int productPrice;
}
