package unnamed;

/**
 * A text label with the width it takes and the x it is drawn at; a label wider than its
 * panel scrolls (scroll).
 */
public final class ScrollingLabel {
    public String label;
    public int width;
    public int textX;

    public ScrollingLabel(String label, int width) {
        this.label = label;
        this.width = width;
    }

    /**
     * One step of the scroll within a window of this width: the label moves a pixel left and
     * starts over once its end has come in.
     */
    public final void scroll(int windowWidth) {
        // A label 80 wide in a 60 window runs textX from 0 to -20, then wraps; a narrower label
        // stays at 0.
        if (--textX < windowWidth - width) {
            textX = 0;
        }
    }
}
