/*
 * Holds one conversation's wrapped lines and a window over them of visibleLines rows starting at
 * firstLine. Calling addLine appends the wrapped rows and then calls scrollToEnd, which runs
 * layout before moving the window, so the newest rows show. The update method moves the window by
 * at most one row per call. The paint method draws the title at the top and the window's rows
 * below y.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Dialog;

/**
 * One conversation in the chat window: its title over its lines, wrapped to the tab width,
 * scrolled with the up and down keys.
 */
public final class ChatTab {
    private String title;
    public int id;
    public int icon;
    public MenuItem leftMenu;
    public MenuItem rightMenu;
    public String savedInput = "";
    public boolean showInput;
    public boolean unread;
    public int y;
    private Fonts font;
    private Vector lines = new Vector();
    private int firstLine;
    private int visibleLines;

    public ChatTab(String title, int id, MenuItem sendMenu, Fonts font, boolean showInput) {
        this.title = title;
        this.id = id;
        this.leftMenu = sendMenu;
        this.font = font != null ? font : Fonts.normal;
        this.showInput = showInput;
    }

    /**
     * Fits the visible line count to the space between the title and the input field.
     */
    public final void layout() {
        // Takes what is left of the screen height after the tab margins, 22 pixels, y, the title
        // row and, when shown, the input row plus 8.
        int height = Dialog.screenHeight - (ChatWindow.tabY << 1) - 22 - this.y - this.font.getHeight() - (this.showInput ? this.font.getHeight() + 8 : 0);
        // A negative or small height still gives one row. For example, 100 pixels with 14-pixel
        // text gives 7 rows.
        this.visibleLines = Math.max(1, height / this.font.getHeight());
    }

    public final void addLine(String line) {
        String[] wrapped = this.font.wrapText(line, Dialog.screenWidth - (ChatWindow.tabX << 1) - 8);
        for (int i = 0; i < wrapped.length; i++) {
            this.lines.addElement(wrapped[i]);
        }
        this.scrollToEnd();
    }

    public final void scrollToEnd() {
        this.layout();
        // With 20 lines and 7 visible rows this is 13, so the last 7 lines show. With fewer lines
        // than rows it is 0.
        this.firstLine = Math.max(0, this.lines.size() - this.visibleLines);
    }

    public final void update() {
        if (Dialog.keys[2] && this.firstLine > 0) {
            this.firstLine--;
        } else if (Dialog.keys[8] && this.firstLine + this.visibleLines < this.lines.size()) {
            this.firstLine++;
        }
    }

    public final void paint(Graphics g) {
        this.font.drawString(g, this.title, 4, 0, 0);
        // Capped by the line count, so a window longer than the text stops at the last line.
        int end = Math.min(this.lines.size(), this.firstLine + this.visibleLines);
        for (int i = this.firstLine; i < end; i++) {
            // Rows start one font height below y.
            this.font.drawString(g, (String)this.lines.elementAt(i), 4, this.y + (i - this.firstLine + 1) * this.font.getHeight(), 0);
        }
    }
}
