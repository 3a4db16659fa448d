package unnamed;

/**
 * An image placed in a text panel; sameRow puts it beside the previous image.
 */
public final class InlineImage {
    public int imageId;
    public int left;
    public int top;
    public int anchor;
    public boolean sameRow;
    /**
     * The constructor does not set height, so it stays 0 until it is assigned.
     */
    public int height;

    public InlineImage(int imageId, int left, int top, int anchor, boolean sameRow) {
        this.imageId = imageId;
        this.left = left;
        this.top = top;
        this.anchor = anchor;
        this.sameRow = sameRow;
    }
}
