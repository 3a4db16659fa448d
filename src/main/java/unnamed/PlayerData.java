package unnamed;

/**
 * The seven status values of a player (packet -22, and the login reply for the local player).
 */
public final class PlayerData {
    /**
     * Each value is a signed byte, so it holds -128 to 127.
     */
    public byte level;
    public byte score;
    public byte affection;
    public byte energy;
    public byte health;
    public byte luck;
    public byte food;
}
