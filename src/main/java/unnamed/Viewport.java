package unnamed;

import main.Dialog;

/**
 * A window over a list or grid of equal cells. While active it moves the current screen's
 * selectedIndex with the keys (up/down by a row; left/right by a cell in grid mode) and with taps
 * on a cell, scrolls the new cell into view and reports it to the screen's onItemSelected. The
 * scroll offsets are shared by the screens that draw through it.
 */
public final class Viewport {
    public static final int GRID = 0;
    public static final int LIST = 1;
    public static int scrollX;
    public static int scrollY;
    /**
     * Largest scrollY, set by the last setLayout.
     */
    public static int scrollMax;
    /**
     * Set by setLayout; screens clear it when they close.
     */
    public boolean active;
    private int x;
    private int y;
    private int cellWidth;
    private int cellHeight;
    private int contentWidth;
    private int contentHeight;
    private int viewWidth;
    private int viewHeight;
    private int count;
    private int mode = LIST;

    public final void setLayout(int x, int y, int cellWidth, int cellHeight, int contentWidth, int contentHeight, int viewWidth, int viewHeight, int count) {
        this.x = x;
        this.y = y;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.count = count;
        this.active = true;
        // Content shorter than the view gives 0, so it does not scroll vertically.
        scrollMax = Math.max(0, contentHeight - viewHeight);
        // The offsets are shared, so values left by another layout are pulled into this one's
        // range.
        this.clampScroll();
    }

    /**
     * GRID or LIST; it stays until changed.
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Scrolls just enough to show the cell at index.
     */
    public final void setSelection(int index) {
        int columns = this.columns();
        // For example, with 4 columns of 30 by 20 cells, index 6 has left 60 and top 20.
        int left = index % columns * this.cellWidth;
        int top = index / columns * this.cellHeight;
        if (left < scrollX) {
            scrollX = left;
        } else if (left + this.cellWidth > scrollX + this.viewWidth) {
            scrollX = left + this.cellWidth - this.viewWidth;
        }
        if (top < scrollY) {
            scrollY = top;
        } else if (top + this.cellHeight > scrollY + this.viewHeight) {
            scrollY = top + this.cellHeight - this.viewHeight;
        }
        this.clampScroll();
    }

    private void clampScroll() {
        // Content narrower than the view gives a negative limit, which max turns into 0.
        scrollX = Math.max(0, Math.min(scrollX, this.contentWidth - this.viewWidth));
        scrollY = Math.max(0, Math.min(scrollY, scrollMax));
    }

    private int columns() {
        // At least 1, so / and % on it never divide by zero. In a list laid out one cell wide, up
        // and down move by one.
        return Math.max(1, this.contentWidth / this.cellWidth);
    }

    /**
     * Runs after the current screen's update, so keys the screen has used and cleared are not
     * seen here.
     */
    public final void update() {
        // With no cells there is nothing to select.
        if (!this.active || this.count <= 0) {
            return;
        }
        int selected = Dialog.currentScreen.selectedIndex;
        int target = -1;
        // One move per update. Each key is cleared once used, so nothing later in the frame sees
        // it.
        if (Dialog.keys[2]) {
            Dialog.keys[2] = false;
            target = selected - this.columns();
        } else if (Dialog.keys[8]) {
            Dialog.keys[8] = false;
            target = selected + this.columns();
        } else if (this.mode == GRID && Dialog.keys[4]) {
            Dialog.keys[4] = false;
            target = selected - 1;
        } else if (this.mode == GRID && Dialog.keys[6]) {
            Dialog.keys[6] = false;
            target = selected + 1;
        } else if (Dialog.pointerDown && Dialog.pointerIn(this.x, this.y, this.viewWidth, this.viewHeight)) {
            int column = (Dialog.pointerX - this.x + scrollX) / this.cellWidth;
            // A tap in the empty strip right of the last column selects nothing.
            if (column < this.columns()) {
                target = (Dialog.pointerY - this.y + scrollY) / this.cellHeight * this.columns() + column;
            }
        }
        // Moves past either end are dropped, so the selection does not wrap.
        if (target >= 0 && target < this.count) {
            this.setSelection(target);
            Dialog.currentScreen.onItemSelected(target);
        }
    }
}
