package unnamed;

/**
 * A point with a third value (height, step count or type id, by use).
 */
public final class Offset {
    public int x;
    public int y;
    public int z;

    public Offset() {
    }

    /**
     * z stays 0 with this constructor.
     */
    public Offset(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Offset(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
