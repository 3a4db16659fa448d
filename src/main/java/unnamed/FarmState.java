package unnamed;

/**
 * Farm flags: whether the owner was alarmed by a thief, how many steals are left, and whether
 * the player is inside a farm.
 */
public final class FarmState
{
    /**
     * Plain statics shared by every screen; nothing in this class resets them.
     */
    public static boolean thiefAlarm;
    public static int stealsLeft;
    public static boolean inFarm;
}
