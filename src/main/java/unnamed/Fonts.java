/*
 * Wraps three system fonts (medium plain, small plain, large bold) so text is drawn in black with
 * one of three anchors, and measured or word-wrapped in that same font. drawString sets the font
 * and colour on the Graphics before every draw, so callers need not set either first.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The text fonts. Anchor for drawString: 0 left, 1 right, 2 centred; y is the top of the text.
 */
public final class Fonts {
    public static final Fonts normal = new Fonts(Font.SIZE_MEDIUM, Font.STYLE_PLAIN);
    public static final Fonts small = new Fonts(Font.SIZE_SMALL, Font.STYLE_PLAIN);
    public static final Fonts large = new Fonts(Font.SIZE_LARGE, Font.STYLE_BOLD);
    /**
     * Indexed by drawString's anchor argument; a value outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] anchors = {
        Graphics.LEFT | Graphics.TOP, Graphics.RIGHT | Graphics.TOP, Graphics.HCENTER | Graphics.TOP
    };
    private Font font;

    private Fonts(int size, int style) {
        this.font = Font.getFont(Font.FACE_SYSTEM, style, size);
    }

    public final void drawString(Graphics g, String text, int x, int y, int anchor) {
        g.setFont(this.font);
        g.setColor(0);
        g.drawString(text, x, y, anchors[anchor]);
    }

    public final int stringWidth(String text) {
        return this.font.stringWidth(text);
    }

    public final int getHeight() {
        return this.font.getHeight();
    }

    /**
     * Breaks text at spaces and newlines into lines no wider than maxWidth; a longer word keeps its
     * own line.
     */
    public final String[] wrapText(String text, int maxWidth) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        // Runs up to length inclusive so the last word, with no separator after it, is still read:
        // "ab cd" reads "ab" from 0, "cd" from 3, then stops at start 6.
        while (start <= text.length()) {
            int end = start;
            while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '\n') {
                end++;
            }
            String word = text.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            // A word only moves down when the line already holds text, so a word wider than
            // maxWidth still gets its own line.
            if (line.length() > 0 && this.font.stringWidth(joined) > maxWidth) {
                lines.addElement(line);
                line = word;
            } else {
                line = joined;
            }
            // A newline ends the line even when it is empty, so blank lines in the text become
            // empty strings.
            if (end < text.length() && text.charAt(end) == '\n') {
                lines.addElement(line);
                line = "";
            }
            start = end + 1;
        }
        if (line.length() > 0) {
            lines.addElement(line);
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
