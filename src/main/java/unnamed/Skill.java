package unnamed;

/**
 * One row of a player's skill list (packet -64); only the field of its type is filled.
 */
public final class Skill {
    /**
     * Type 1 uses amount and label, 2 bonus, 3 cost, and any other type extra.
     */
    public byte type;
    public short amount;
    public String label;
    public int bonus;
    public int cost;
    public int extra;
}
