package unnamed;

/**
 * A text label with the width it takes (energy) and the x it is drawn at.
 */
public final class Stats {
    public String label;
    public int energy;
    public int textX;

    public Stats(String label, int width) {
        this.label = label;
        this.energy = width;
    }

    public final void setEnergy(int width) {
        energy = width;
    }
}
