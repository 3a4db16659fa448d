package unnamed;

/**
 * A farm cow; milkReady is 1 while milk waits in the trough at home.
 */
public final class Cow extends Creature
{
    /**
     * Static, so all cows share one trough state and one home offset.
     */
    public static int milkReady;
    public static Offset home = new Offset();

    public Cow(int mapx, int mapy, int id, byte type)
    {
        super(mapx, mapy, id, type);
    }
}
