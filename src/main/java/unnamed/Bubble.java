package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A speech bubble over a character: up to three lines, shown for a number of ticks from the
 * last line added.
 */
public final class Bubble {
    private static final int MAX_LINES = 3;
    public String[] lines;
    public int ticks;
    public int x;
    public int y;

    public Bubble(int ticks, String text) {
        this.lines = new String[] { text };
        this.ticks = ticks;
    }

    /**
     * Adds a line below the others; the oldest line goes when there are already three.
     */
    public final void addLine(int ticks, String text) {
        // All lines are kept while there are fewer than three; otherwise only the newest two are.
        // Adding d to a, b, c gives b, c, d.
        int keep = this.lines.length < MAX_LINES ? this.lines.length : MAX_LINES - 1;
        String[] newLines = new String[keep + 1];
        // The copy is taken from the end, so the oldest lines are the ones dropped.
        System.arraycopy(this.lines, this.lines.length - keep, newLines, 0, keep);
        newLines[keep] = text;
        this.lines = newLines;
        // Each new line restarts the display time.
        this.ticks = ticks;
    }

    /**
     * x is the centre of the bubble and y its bottom.
     */
    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Counts one tick; true once the bubble has been shown long enough.
     */
    public final boolean update() {
        // A bubble made with 1 tick or fewer ends at its first update.
        return --this.ticks <= 0;
    }

    public final void paint(Graphics g) {
        int lineHeight = Fonts.small.getHeight();
        int width = 0;
        for (int i = 0; i < this.lines.length; ++i) {
            int w = Fonts.small.stringWidth(this.lines[i]);
            if (w > width) {
                width = w;
            }
        }
        // 4 px of padding on each side; the height adds 2 px above and below the lines.
        width += 8;
        int height = this.lines.length * lineHeight + 4;
        // kept inside the map, so a bubble at its edge can be read
        int left = Math.max(0, Math.min(this.x - width / 2, GameState.mapWidth * 24 - width));
        int top = this.y - height;
        g.setColor(0xFFFFFF);
        g.fillRoundRect(left, top, width, height, 6, 6);
        g.setColor(0);
        g.drawRoundRect(left, top, width, height, 6, 6);
        for (int i = 0; i < this.lines.length; ++i) {
            Fonts.small.drawString(g, this.lines[i], left + width / 2, top + 2 + i * lineHeight, 2);
        }
    }
}
