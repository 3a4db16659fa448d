package unnamed;

/**
 * Lucky draw: returns to a screen and claims the picked item.
 */
public final class ScreenManager {
    private static ScreenManager instance;

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public final void showScreen(BaseScreen screen, int itemId) {
        screen.enter();
        ServerClient.getInstance().pickItem(itemId);
    }
}
