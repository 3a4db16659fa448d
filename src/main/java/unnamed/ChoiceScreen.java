package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;

/**
 * A titled message with two answers on the left and right soft keys (e.g. "Add friend" with
 * "OK" and "Refuse"). Either answer first returns to the screen that was current when the
 * question was made, then runs the answer's action.
 */
public final class ChoiceScreen extends BaseScreen {
    private String title;
    private String message = "";
    private String[] lines = new String[0];
    private MenuItem first;
    private MenuItem second;
    private BaseScreen back;
    // a panel of its own: the shared one stays the screen's behind it (e.g. the chat window's tabs)
    private TitleBar bar = new TitleBar();

    public ChoiceScreen(String title, int type, MenuItem first, MenuItem second, boolean modal) {
        this.title = title;
        this.first = first;
        this.second = second;
        // The screen current when the question is made is the one restored and painted behind.
        this.back = Dialog.currentScreen;
        // The soft keys take the answers' labels but wrap their actions, so the screen behind is
        // restored first.
        this.leftCommand = new MenuItem(first.label, new ChoiceFirstAction(this));
        this.rightCommand = new MenuItem(second.label, new ChoiceSecondAction(this));
    }

    public final void setMessage(String message) {
        this.message = message;
        this.refresh();
    }

    /**
     * Wraps the message to the panel width.
     */
    public final void refresh() {
        // The width leaves 48 pixels for the panel's margins.
        this.lines = Fonts.normal.wrapText(this.message, Dialog.screenWidth - 48);
    }

    // Back to the screen behind as it was: entered again, the friend list took this question for
    // the screen to return to (and to paint behind it, without end).
    static void chooseFirst(ChoiceScreen screen) {
        Dialog.currentScreen = screen.back;
        screen.first.action.perform();
    }

    static void chooseSecond(ChoiceScreen screen) {
        Dialog.currentScreen = screen.back;
        screen.second.action.perform();
    }

    public final void paint(Graphics g) {
        // The screen behind is painted first so the panel overlays it.
        this.back.paint(g);
        // Panel height is 26 plus one font line per wrapped line, e.g. 3 lines of 14 give 68.
        bar.show(this.title, Dialog.screenWidth - 20, 26 + this.lines.length * Fonts.normal.getHeight());
        // Clip reset to the full screen, as the screen behind may have narrowed it.
        g.setClip(0, 0, Dialog.screenWidth, Dialog.screenHeight);
        bar.paint(g);
        for (int i = 0; i < this.lines.length; i++) {
            Fonts.normal.drawString(g, this.lines[i], Dialog.centerX, bar.y + 22 + i * Fonts.normal.getHeight(), 2);
        }
        // Base paint runs last, after the panel and its text.
        super.paint(g);
    }
}
