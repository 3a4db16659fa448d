package unnamed;

/**
 * A text label with the width it takes (energy) and the x it is drawn at; a label wider than its
 * panel scrolls (setEnergy).
 */
public final class ScrollingLabel {
    public String label;
    public int energy;
    public int textX;

    public ScrollingLabel(String label, int width) {
        this.label = label;
        this.energy = width;
    }

    /**
     * One step of the scroll within a window of this width: the label moves a pixel left and
     * starts over once its end has come in.
     */
    public final void setEnergy(int width) {
        if (--textX < width - energy) {
            textX = 0;
        }
    }
}
