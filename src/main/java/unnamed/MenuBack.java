package unnamed;

/**
 * The back action of the menu panel that is shown (HouseScreen sets it while its buy grid is
 * open).
 */
final class MenuBack {
    /**
     * MenuPanel clears it whenever an entry runs or the way back is taken.
     */
    public static Action current;
}
