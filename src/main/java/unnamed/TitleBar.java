package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;

/**
 * A framed panel centred on the screen, headed by a title bar or by a row of tabs, plus the box,
 * selection and fill helpers the screens draw with. The shared panel is getInstance().
 */
public final class TitleBar {
    /**
     * 0 border, 1 panel fill, 2 title bar and selection fill.
     */
    public static int[] colors = {
        0x2b5f8a, 0xf2f0e4, 0xb9d3ea
    };
    private static TitleBar instance;
    public int x;
    public int y;
    public int width;
    public int height;
    private String title;
    public int selected;
    private int[] tabIcons = new int[0];

    public static TitleBar getInstance() {
        if (instance == null) {
            instance = new TitleBar();
        }
        return instance;
    }

    public final void show(String title, int width, int height) {
        this.title = title;
        // A plain show drops any tabs left by setTabs, so paint draws only the title.
        this.tabIcons = new int[0];
        this.place(width, height);
    }

    /**
     * Heads the panel with count tabs instead of a title; the selected tab gets the icon.
     */
    public final void setTabs(int icon, int width, int height, int count) {
        // A null title makes paint skip the title bar and draw only the tabs.
        this.title = null;
        this.setTabCount(count);
        // setTabIcon ignores an index out of range, so a selected tab past count gets no icon.
        this.setTabIcon(icon, this.selected);
        this.place(width, height);
    }

    private void place(int width, int height) {
        this.width = width;
        this.height = height;
        // Centres the panel on the screen. A panel wider or taller than the screen gets a negative
        // x or y.
        this.x = (Dialog.screenWidth - width) / 2;
        this.y = (Dialog.screenHeight - height) / 2;
    }

    public final void setTabCount(int count) {
        int[] icons = new int[count];
        // Keeps the icons of the tabs that remain. New tabs start at 0, a plain tab.
        System.arraycopy(this.tabIcons, 0, icons, 0, Math.min(count, this.tabIcons.length));
        this.tabIcons = icons;
    }

    /**
     * Icon 0 is a plain tab; any other icon marks the tab.
     */
    public final void setTabIcon(int icon, int index) {
        if (index >= 0 && index < this.tabIcons.length) {
            this.tabIcons[index] = icon;
        }
    }

    public final void paint(Graphics g) {
        drawBox(g, this.x, this.y, this.width, this.height);
        if (this.title != null) {
            fillRect(this.x + 1, this.y + 1, this.width - 2, 18, colors[2], g);
            Fonts.normal.drawString(g, this.title, this.x + this.width / 2, this.y + 2, 2);
        }
        int count = this.tabIcons.length;
        for (int i = 0; i < count; i++) {
            // Tab edges come from integer division, so the tabs together span exactly the width.
            // For example, width 200 with 3 tabs gives edges 0, 66, 133 and 200.
            int left = this.x + i * this.width / count;
            int right = this.x + (i + 1) * this.width / count;
            fillRect(left + 1, this.y + 1, right - left - 1, 18, i == this.selected ? colors[1] : colors[2], g);
            if (this.tabIcons[i] != 0) {
                fillRect(left + 4, this.y + 7, 6, 6, colors[0], g);
            }
            // A 1 px line at each tab's right edge, 19 high so it meets the panel border.
            fillRect(right, this.y, 1, 19, colors[0], g);
        }
    }

    public static void drawBox(Graphics g, int x, int y, int width, int height) {
        fillRect(x, y, width, height, colors[1], g);
        g.setColor(colors[0]);
        // drawRect covers width + 1 pixels, so width - 1 keeps the outline on the filled area.
        g.drawRect(x, y, width - 1, height - 1);
    }

    public static void drawSelection(Graphics g, int x, int y, int width, int height) {
        fillRect(x, y, width, height, colors[2], g);
        g.setColor(colors[0]);
        g.drawRect(x, y, width - 1, height - 1);
    }

    /**
     * Left and right pointing arrows at both ends of a width-wide label centred 4 px below y.
     */
    public static void drawArrows(Graphics g, int x, int y, int width) {
        g.setColor(colors[0]);
        g.fillTriangle(x, y + 4, x + 5, y, x + 5, y + 8);
        g.fillTriangle(x + width, y + 4, x + width - 5, y, x + width - 5, y + 8);
    }

    public static void fillRect(int x, int y, int width, int height, int color, Graphics g) {
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }
}
