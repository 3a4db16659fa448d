package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Dialog;

/**
 * Tabbed panel over the current screen: each tab is a list of entries, or (for a null list) one
 * info entry that draws the whole tab. The entry of the selected row fills the info box below the
 * list through clearInfo/addInfo.
 */
public final class Ui extends BaseScreen {
    private static Ui instance;
    /**
     * Whether the selected row of a list tab should fill the info box.
     */
    public static boolean infoRequested;
    /**
     * Row of the active tab. refresh keeps it between 0 and rows - 1, and at 0 for an empty tab.
     */
    public static int selectedIndex;
    /**
     * Both indexes are static, so they outlive a close and keepState can reuse them.
     */
    public static int activeIndex;
    private static Vector infoLines = new Vector();
    /**
     * Keys # and * raise and lower it; purchases multiply their price by it.
     */
    private static int quantity = 1;
    private String[] tabs;
    public Vector[] panels;
    private Vector infoPanels;
    /**
     * Per tab, the left soft key of each row (index-aligned with the rows, null for none).
     */
    private Vector[] commands;
    /**
     * Set before show() to keep the tab and row of the previous show.
     */
    public boolean keepState;
    public MenuItem selectedItem;
    private BaseScreen previous;
    private MenuItem closeCommand = new MenuItem("Close", new CloseUiAction(this));
    private int scrollRow;

    public static Ui getInstance() {
        if (instance == null) {
            instance = new Ui();
        }
        return instance;
    }

    public static void clearInfo() {
        infoLines.removeAllElements();
    }

    public static void addInfo(String line) {
        infoLines.addElement(line);
    }

    public static boolean hasSelection() {
        return getInstance().selectedItem != null;
    }

    public static void clearSelection() {
        quantity = 1;
        clearInfo();
    }

    public static int getQuantity() {
        return quantity;
    }

    /**
     * Sets the tabs and opens the panel. lists[i] null makes tab i an info tab drawn by
     * infoPanels.elementAt(i).
     */
    public final void show(String[] tabs, Vector[] lists, Vector infoPanels) {
        this.tabs = tabs;
        this.panels = lists;
        this.infoPanels = infoPanels;
        // Recreated on every show, so left keys from setPanel must be set again after each show.
        this.commands = new Vector[tabs.length];
        // A kept tab that no longer exists, because there are fewer tabs now, falls back to the
        // first tab.
        if (!this.keepState || activeIndex >= tabs.length) {
            activeIndex = 0;
            selectedIndex = 0;
            quantity = 1;
        }
        this.keepState = false;
        this.rightCommand = this.closeCommand;
        this.open();
    }

    public final void setPanel(Vector commands, int tab) {
        this.commands[tab] = commands;
        this.refresh();
    }

    public final void open() {
        if (Dialog.currentScreen != this) {
            // Reopening while already current keeps the old screen to return to, instead of
            // recording itself.
            this.previous = Dialog.currentScreen;
        }
        infoRequested = true;
        this.refresh();
        this.enter();
    }

    public final void close() {
        clearInfo();
        infoRequested = false;
        // Only leaves when the panel is on top, so a close from behind does not bring the previous
        // screen forward.
        if (Dialog.currentScreen == this && this.previous != null) {
            this.previous.enter();
        }
    }

    /**
     * Call after the rows of a tab changed: keeps the selection in range and sets the soft keys.
     */
    public final void refresh() {
        Vector rows = this.panels[activeIndex];
        int count = rows == null ? 0 : rows.size();
        // An empty tab yields -1 here, which the next check lifts to 0.
        if (selectedIndex >= count) {
            selectedIndex = count - 1;
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        // The selected row refills the info box in its own update.
        clearInfo();
        // An info tab's entry is its centre key (the "Myself" tab's "Chest upgrades").
        this.selectedItem = rows == null ? (MenuItem) this.infoPanels.elementAt(activeIndex) : count == 0 ? null : (MenuItem) rows.elementAt(selectedIndex);
        // Rows without an action (plain info rows) leave the centre key empty.
        this.centerCommand = this.selectedItem == null || this.selectedItem.action == null ? null : this.selectedItem;
        this.leftCommand = null;
        Vector tabCommands = this.commands[activeIndex];
        if (tabCommands != null && selectedIndex < tabCommands.size()) {
            this.leftCommand = (MenuItem) tabCommands.elementAt(selectedIndex);
        }
    }

    public final void onKeyPressed(int keyCode) {
        if (keyCode == '#') {
            // There is no upper limit. '*' never takes it below 1.
            quantity++;
        } else if (keyCode == '*' && quantity > 1) {
            quantity--;
        }
    }

    public final void update() {
        if (Dialog.keys[4] || Dialog.keys[6]) {
            // Adding length - 1 steps left without a negative remainder. For example, tab 0 of 3
            // goes to tab 2.
            activeIndex = (activeIndex + (Dialog.keys[4] ? this.tabs.length - 1 : 1)) % this.tabs.length;
            selectedIndex = 0;
            this.refresh();
        } else if (Dialog.keys[2] || Dialog.keys[8]) {
            // refresh clamps the index, so up at the top and down at the bottom stay put instead
            // of wrapping.
            selectedIndex += Dialog.keys[2] ? -1 : 1;
            this.refresh();
        }
        Vector rows = this.panels[activeIndex];
        if (rows == null) {
            ((MenuItem) this.infoPanels.elementAt(activeIndex)).update();
        } else {
            for (int i = 0; i < rows.size(); i++) {
                ((MenuItem) rows.elementAt(i)).update();
            }
        }
        super.update();
    }

    public final void paint(Graphics g) {
        if (this.previous != null) {
            // The panel is drawn over the screen it was opened from.
            this.previous.paint(g);
        }
        TitleBar bar = TitleBar.getInstance();
        bar.selected = activeIndex;
        // TitleBar is shared, so its tabs and size are set again on every paint.
        bar.setTabs(0, Dialog.screenWidth - 20, Dialog.screenHeight - BaseScreen.softKeyHeight - 20, this.tabs.length);
        g.setClip(0, 0, Dialog.screenWidth, Dialog.screenHeight);
        bar.paint(g);
        for (int i = 0; i < this.tabs.length; i++) {
            // Each label is centred in its tab, at (2i + 1) / (2 * tabs) of the width.
            Fonts.small.drawString(g, this.tabs[i], bar.x + (2 * i + 1) * bar.width / (2 * this.tabs.length), bar.y + 3, 2);
        }
        int top = bar.y + 22;
        Vector rows = this.panels[activeIndex];
        if (rows == null) {
            g.setClip(bar.x + 1, top, bar.width - 2, bar.height - 23);
            // the info panels draw from the panel's corner
            g.translate(bar.x + 4, top);
            ((MenuItem) this.infoPanels.elementAt(activeIndex)).paint(g, 0, 0);
            // Undoes the translate above, so the rest of the paint uses screen coordinates again.
            g.translate(-bar.x - 4, -top);
        } else {
            int infoHeight = infoLines.size() * Fonts.small.getHeight();
            // Rows are 24 px, and the info lines take room from the list, with at least one row
            // always shown. For example, height 200 with 3 lines of 12 px gives (200 - 24 - 36) /
            // 24 = 5 rows.
            int visible = Math.max(1, (bar.height - 24 - infoHeight) / 24);
            // Scrolls only as far as needed to keep the selected row in view.
            if (selectedIndex < this.scrollRow) {
                this.scrollRow = selectedIndex;
            } else if (selectedIndex >= this.scrollRow + visible) {
                this.scrollRow = selectedIndex - visible + 1;
            }
            for (int i = this.scrollRow; i < rows.size() && i < this.scrollRow + visible; i++) {
                int y = top + (i - this.scrollRow) * 24;
                g.setClip(bar.x + 1, y, bar.width - 2, 24);
                if (i == selectedIndex) {
                    TitleBar.drawSelection(g, bar.x + 2, y, bar.width - 4, 24);
                }
                ((MenuItem) rows.elementAt(i)).paint(g, bar.x + 4, y);
                if (i == selectedIndex && quantity > 1) {
                    Fonts.small.drawString(g, "x" + quantity, bar.x + bar.width - 4, y + 4, 1);
                }
            }
            // Resets the clip so the info lines are not cut by the last row's clip.
            g.setClip(0, 0, Dialog.screenWidth, Dialog.screenHeight);
            // The info lines sit at the bottom of the panel, 2 px above its lower edge.
            int y = bar.y + bar.height - infoHeight - 2;
            for (int i = 0; i < infoLines.size(); i++) {
                Fonts.small.drawString(g, (String) infoLines.elementAt(i), bar.x + 4, y, 0);
                y += Fonts.small.getHeight();
            }
        }
        super.paint(g);
    }
}
