package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Dialog;

/**
 * The pop-up menu: a column of rows, or a row of cells when a cell size is given. Keys or taps
 * move the selection; fire or a tap on the selected entry closes the menu and runs its action,
 * the right soft key closes it.
 */
public final class MenuPanel {
    public boolean visible;
    public int selectedRow;
    public int x;
    public int y;
    public int width;
    public int height;
    public int itemHeight;
    int itemWidth;
    private boolean horizontal;
    private Vector items = new Vector();
    private Action listener;

    /**
     * Makes a menu entry; iconId names the entry's icon, which is not drawn.
     */
    public final MenuItem create(String label, Action action, int iconId) {
        return new MenuItem(label, action);
    }

    public final void show(Vector items, int selected) {
        show(items, selected, null);
    }

    /**
     * Shows a column of rows at the bottom left, above the soft keys; listener runs whenever the
     * selection moves, so its owner can remember it.
     */
    public final void show(Vector items, int selected, Action listener) {
        this.items = items;
        this.listener = listener;
        this.horizontal = false;
        this.itemHeight = BaseScreen.rowHeight;
        // The minimum is 20 px; each label needs its width plus 12 px of margin.
        this.width = 20;
        for (int i = 0; i < items.size(); i++) {
            int w = Fonts.normal.stringWidth(((MenuItem) items.elementAt(i)).label) + 12;
            if (w > this.width) {
                this.width = w;
            }
        }
        this.itemWidth = this.width;
        // Adds 2 px of padding above and below; with a row height of 16, 3 rows give 52.
        this.height = items.size() * this.itemHeight + 4;
        // The bottom edge rests on the soft key bar, 2 px from the left.
        setPosition(2, Dialog.screenHeight - BaseScreen.softKeyHeight - this.height);
        open(selected);
    }

    /**
     * Shows a row of cells of the given size starting at x, y.
     */
    public final void show(Vector items, int x, int y, int cellWidth, int cellHeight) {
        this.items = items;
        this.listener = null;
        this.horizontal = true;
        this.itemWidth = cellWidth;
        this.itemHeight = cellHeight;
        // Cells sit side by side with 2 px padding on each side: 5 cells of 24 give 124.
        this.width = items.size() * cellWidth + 4;
        this.height = cellHeight + 4;
        setPosition(x, y);
        open(0);
    }

    private void open(int selected) {
        // An out-of-range selection falls back to the first entry.
        this.selectedRow = selected < this.items.size() ? selected : 0;
        // An empty list leaves the menu hidden.
        this.visible = this.items.size() > 0;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void close() {
        this.visible = false;
    }

    public final void update() {
        int step = 0;
        // Keys 2 and 4 step back and 8 and 6 step forward, so both axes work in either layout.
        if (Dialog.keys[2] || Dialog.keys[4]) {
            step = -1;
        } else if (Dialog.keys[8] || Dialog.keys[6]) {
            step = 1;
        }
        if (step != 0) {
            // Adding the size before the modulo wraps -1 to the last entry: from row 0 of 5, a
            // step back gives 4.
            select((this.selectedRow + step + this.items.size()) % this.items.size());
        }
        // Checked after the move, so a step and a soft key in the same frame act on the new row.
        if (Dialog.keys[Dialog.KEY_RIGHT_SOFT]) {
            close();
            // A screen that opened a sub-menu leaves the way back in MenuBack.current.
            Action back = MenuBack.current;
            MenuBack.current = null;
            if (back != null) {
                back.perform();
            }
        } else if (Dialog.keys[5] || Dialog.keys[Dialog.KEY_LEFT_SOFT]) {
            run();
        } else if (Dialog.pointerDown) {
            // A tap outside closes the menu without running an entry or the way back.
            if (!Dialog.pointerIn(this.x, this.y, this.width, this.height)) {
                close();
                return;
            }
            // Minus 2 for the padding: a tap 30 px into a column of 16 px rows gives (30 - 2) /
            // 16, row 1.
            int index = this.horizontal ? (Dialog.pointerX - this.x - 2) / this.itemWidth
                    : (Dialog.pointerY - this.y - 2) / this.itemHeight;
            // The first tap on an entry selects it; a second tap runs it.
            if (index == this.selectedRow) {
                run();
            } else if (index >= 0 && index < this.items.size()) {
                select(index);
            }
        }
        // Skipped once run or a tap outside has closed the menu.
        if (this.visible) {
            ((MenuItem) this.items.elementAt(this.selectedRow)).update();
        }
    }

    private void select(int index) {
        // Set before the listener runs, so the listener reads the new row.
        this.selectedRow = index;
        if (this.listener != null) {
            this.listener.perform();
        }
    }

    private void run() {
        // Closed before the action runs, so an action that opens another menu leaves it open.
        close();
        // An entry is taken, not the way back.
        MenuBack.current = null;
        MenuItem item = (MenuItem) this.items.elementAt(this.selectedRow);
        if (item.action != null) {
            item.action.perform();
        }
    }

    public final void paint(Graphics g) {
        // The clip is reset to the whole screen, because the panel and the label above it can lie
        // anywhere.
        g.setClip(0, 0, Dialog.screenWidth, Dialog.screenHeight);
        g.setColor(0xfff6d8);
        g.fillRect(this.x, this.y, this.width, this.height);
        g.setColor(0x604020);
        g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
        for (int i = 0; i < this.items.size(); i++) {
            int cellX = this.horizontal ? this.x + 2 + i * this.itemWidth : this.x + 2;
            int cellY = this.horizontal ? this.y + 2 : this.y + 2 + i * this.itemHeight;
            if (i == this.selectedRow) {
                g.setColor(0xf0c060);
                // The column highlight is 4 px narrower to stay inside the padding; cells fill
                // their full width.
                g.fillRect(cellX, cellY, this.itemWidth - (this.horizontal ? 0 : 4), this.itemHeight);
            }
            ((MenuItem) this.items.elementAt(i)).paint(g, cellX, cellY);
        }
        MenuItem selected = (MenuItem) this.items.elementAt(this.selectedRow);
        if (this.horizontal && selected.label.length() > 0) {
            // Cells show icons only: the selected entry's label, if any, stands above the row.
            g.setColor(0xfff6d8);
            // The label box sits one row height above the panel and is 8 px wider than the text.
            g.fillRect(this.x, this.y - BaseScreen.rowHeight, Fonts.normal.stringWidth(selected.label) + 8, BaseScreen.rowHeight);
            g.setColor(0);
            g.drawString(selected.label, this.x + 4, this.y - BaseScreen.rowHeight + 2, Graphics.TOP | Graphics.LEFT);
        }
    }
}
