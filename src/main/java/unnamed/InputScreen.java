/*
 * A text-entry box. show clears the field, wraps the prompt to 80 pixels, and binds OK to the
 * given action and Close to closing the overlay. paint draws a 110 by 69 box with the centered
 * prompt lines above an 80-pixel InputField centered on the screen. Key presses and updates go to
 * the field, and while it is focused its menu becomes the right command.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;

public final class InputScreen extends BaseScreen {

    private String[] lines;
    public InputField panel = new InputField();
    private Action onOk;
    private Action onClose;

    public InputScreen() {
        panel.width = 80;
        layout();
        panel.setFocused(true);
    }

    public final void layout() {
        panel.x = Dialog.centerX - 40;
        panel.y = Dialog.screenHeight - 48;
    }

    /**
     * Must run before the first paint, which reads lines.
     */
    public final void show(String text, Action okAction, int mode) {
        panel.setText("");
        panel.setMode(mode);
        lines = Fonts.normal.wrapText(text, 80);
        onOk = okAction;
        onClose = new BackToMainAction(this);
        leftCommand = new MenuItem("Close", onClose);
        centerCommand = new MenuItem("OK", onOk);
    }

    public final void paint(Graphics g) {
        TitleBar.drawBox(g, Dialog.centerX - 55, Dialog.screenHeight - 87, 110, 69);
        for (int y = Dialog.screenHeight - 35 - 50 - (lines.length >> 1) * Fonts.normal.getHeight(),
             j = 0; j < lines.length; y += Fonts.normal.getHeight()) {
            Fonts.normal.drawString(g, lines[j], Dialog.centerX, y + 15, 2);
            j++;
        }
        panel.paint(g);
        super.paint(g);
    }

    public final void onKeyPressed(int keyCode) {
        panel.onKey(keyCode);
    }

    public final void update() {
        panel.update();
        if (panel.isFocused()) {
            rightCommand = panel.menu;
        }
        super.update();
    }
}
