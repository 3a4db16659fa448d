package unnamed;

/**
 * A farm chicken; eggsReady is 1 while eggs wait in the nest at home.
 */
public final class Chicken extends Creature
{
    /**
     * Static, so all chickens share one nest state and one home offset.
     */
    public static int eggsReady;
    public static Offset home = new Offset();

    public Chicken(int mapx, int mapy, int id, byte type)
    {
        super(mapx, mapy, id, type);
    }
}
