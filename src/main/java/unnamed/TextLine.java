package unnamed;

/**
 * A line of text placed at x, y.
 */
public final class TextLine {
    public int x;
    public int y;
    public String text;

    /**
     * Position and text are kept as given; nothing is measured or wrapped here.
     */
    public TextLine(int x, int y, String text) {
        this.x = x;
        this.y = y;
        this.text = text;
    }
}
