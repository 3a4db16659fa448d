/*
 * Shared vertical scroll bar: setRange or setScroll store the view height, content height and
 * position, and draw paints a track and a thumb scaled to those values.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A vertical scroll bar: a track as tall as the view and a thumb for the visible part.
 */
public final class ScrollIndicator {
    private static ScrollIndicator instance;
    private int viewHeight;
    private int contentHeight;
    private int position;

    public static ScrollIndicator getInstance() {
        if (instance == null) {
            instance = new ScrollIndicator();
        }
        return instance;
    }

    public final void setRange(int viewHeight, int contentHeight, int position) {
        this.viewHeight = viewHeight;
        this.contentHeight = contentHeight;
        this.position = position;
    }

    public final void setScroll(int position, int max) {
        this.position = position;
        // Content height is rebuilt as the scroll maximum plus the view height, so viewHeight must
        // already have been set by setRange.
        this.contentHeight = max + this.viewHeight;
    }

    public final void draw(Graphics g, int x, int y) {
        // Nothing is drawn while all content fits, so the divisions below only run with
        // contentHeight above viewHeight.
        if (this.contentHeight <= this.viewHeight) {
            return;
        }
        TitleBar.fillRect(x, y, 4, this.viewHeight, TitleBar.colors[2], g);
        // With view 100, content 400 and position 200, the thumb starts 50 pixels down and is 25
        // pixels tall.
        TitleBar.fillRect(x, y + this.position * this.viewHeight / this.contentHeight, 4, this.viewHeight * this.viewHeight / this.contentHeight, TitleBar.colors[0], g);
    }
}
