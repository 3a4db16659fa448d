package unnamed;

/**
 * Lucky draw: returns to a screen and claims the picked item.
 */
public final class LuckyDraw {
    private static LuckyDraw instance;

    public static LuckyDraw getInstance() {
        if (instance == null) {
            instance = new LuckyDraw();
        }
        return instance;
    }

    public final void returnAndClaim(BaseScreen screen, int itemId) {
        // The screen is entered first, then the pick is sent to the server.
        screen.enter();
        ServerClient.getInstance().pickItem(itemId);
    }
}
