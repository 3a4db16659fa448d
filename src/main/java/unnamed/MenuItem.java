package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A labelled entry with the action it runs: a soft key, a menu row or a choice option.
 */
public class MenuItem {
    public String label;
    /**
     * May be null; choosing the entry then only closes the menu.
     */
    public Action action;

    public MenuItem(String label, Action action) {
        this.label = label;
        this.action = action;
    }

    /**
     * Draws the entry as a menu row with its top-left corner at x, y.
     */
    public void paint(Graphics g, int x, int y) {
        g.setColor(0);
        // The label is inset 4 px from the left and 2 px from the top of the row.
        g.drawString(this.label, x + 4, y + 2, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Called every frame while the entry is shown in a list; entries that fill an info box
     * override it.
     */
    public void update() {
    }
}
