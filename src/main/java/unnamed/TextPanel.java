/*
 * Scrollable full-screen panel that lays a marked-up string out into positioned text lines and
 * inline images, then scrolls and paints them. layoutText fills textLines and inlineImages and
 * computes maxScroll; reload recomputes the panel size from the screen and lays the same content
 * out again. update turns drags, taps and two keys into a scroll goal and eases scrollPos toward
 * it, and paint draws only what lies near the clipped viewport. The scroll fields are static, so
 * all instances share them; getInstance builds one instance lazily.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Dialog;

public final class TextPanel extends BaseScreen {
    public static TextPanel instance;
    
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    
    /**
     * TextLine entries in layout order, each with its own x and y in content coordinates.
     */
    public Vector textLines = new Vector<>();
    
    public Vector inlineImages = new Vector<>();
    
    /**
     * Images keyed by the id string from the markup; paint looks them up with
     * String.valueOf(imageId).
     */
    private Hashtable images;
    
    private String title = "";
    
    private String text = "";
    
    /**
     * Line index that keys and taps set; it decides the scroll goal.
     */
    private int selectedIndex;
    
    private int textX = 5;
    
    private int textY = 5;
    
    /**
     * scrollTarget is the goal and scrollPos the drawn offset; dragging lets the goal pass
     * 0..maxScroll by up to 30 pixels.
     */
    private static int scrollTarget;
    
    private static int scrollPos;
    
    /**
     * scrollAccel holds four times the remaining gap, and scrollVel carries the remainder below 16
     * between frames.
     */
    private static int scrollVel;
    
    private static int scrollAccel;
    
    private static int maxScroll;
    
    /**
     * Vertical paint shift that update halves toward zero each frame.
     */
    private static int bounceOffset;
    
    /**
     * Fixed line pitch in pixels; the key path in update uses the literal 14, which has the same
     * value.
     */
    private static int lineHeight = 14;
    
    private TitleBar textLayout;
    
    /**
     * scrollPos when the current drag began; the drag distance is added to it.
     */
    private int savedScroll = 0;
    
    private boolean wasDragging = false;
    
    public static TextPanel getInstance() {
        if (instance == null) {
            return instance = new TextPanel();
        }
        return instance;
    }
    
    /**
     * The panel is inset 10 pixels on each side and its height leaves room for the soft-key bar: a
     * 240x320 screen with a 20-pixel bar gives 220x275.
     */
    public TextPanel() {
        this.panelX = 10;
        this.panelY = 10;
        this.panelWidth = Dialog.screenWidth - 20;
        this.panelHeight = Dialog.screenHeight - 25 - BaseScreen.softKeyHeight;
        this.rightCommand = new MenuItem("Close", new TextPanelCloseAction(this));
    }
    
    /**
     * Repeats the constructor's geometry from the current screen size, then lays the stored
     * images, title and text out again.
     */
    public final void reload() {
        this.panelX = 10;
        this.panelY = 10;
        this.panelWidth = Dialog.screenWidth - 20;
        this.panelHeight = Dialog.screenHeight - 25 - BaseScreen.softKeyHeight;
        this.layoutText(this.images, this.title, this.text);
    }
    
    /**
     * Wraps to 30 pixels less than the panel width and advances textY before each piece. Example:
     * textY 0 and three pieces give lines at y 14, 28 and 42.
     */
    private void addWrappedLine(String text) {
        String[] wrapped = Fonts.normal.wrapText(text, this.panelWidth - 30);
        for (int i = 0; i < wrapped.length; ++i) {
            this.textY += lineHeight;
            this.textLines.addElement(new TextLine(this.textX, this.textY, wrapped[i]));
        }
    }
    
    // "µ" separates text from inline image specs "id,anchor,sameRow";
    // "¶" separates lines, and a line holding a hex value becomes a divider bar
    public final void layoutText(Hashtable images, String titleText, String text) {
        // Stores the inputs so reload can repeat the layout, then drops the earlier results.
        this.images = images;
        this.title = titleText;
        this.text = text;
        this.textLines.removeAllElements();
        this.inlineImages.removeAllElements();
        // toggle alternates across µ-delimited segments: 0 marks text and 1 an image spec,
        // beginning with text.
        int toggle = 0;
        // Content starts 20 pixels in at y 0, so the first line lands at 14.
        this.textX = 20;
        this.textY = 0;
        int idx;
        // Example: "A¶Bµ7,17,0µC" yields the text "A¶B", then the spec "7,17,0", and "C" is added
        // after the loop.
        while ((idx = text.indexOf("µ")) != -1) {
            String segment = text.substring(0, idx);
            text = text.substring(idx + 1, text.length());
            
            if (toggle != 0) {
                String spec = segment;
                int commaIdx = spec.indexOf(",");
                // The spec needs two commas and numeric fields; a missing comma makes substring
                // throw, and a non-numeric field makes parseInt throw.
                final String imageId = spec.substring(0, commaIdx);
                spec = spec.substring(commaIdx + 1, spec.length());
                commaIdx = spec.indexOf(",");
                int anchor = Integer.parseInt(spec.substring(0, commaIdx));
                final boolean sameRow = Integer.parseInt(spec.substring(commaIdx + 1, spec.length())) != 0;
                final Image image = (Image) this.images.get(imageId);
                int imageX = this.textX;
                // Anchor 17 centres the image and anchor 24 places it at the right edge; other anchors
                // use textX.
                if (anchor == (Graphics.TOP | Graphics.HCENTER)) imageX = Dialog.centerX;
                else if (anchor == (Graphics.TOP | Graphics.RIGHT)) imageX = this.panelX + this.panelWidth - 13;
                
                // The image's top is 5 pixels below where the next text line would go.
                final InlineImage inlineImage = new InlineImage(Integer.parseInt(imageId), imageX, 
                        this.textY + lineHeight + 5, anchor, sameRow);
                inlineImage.height = image.getHeight();

                // A sameRow image lines its bottom up with the previous image, which must exist or
                // elementAt(-1) throws. Example: previous top 100 and height 20, this height 30:
                // previous moves down to 110 and this top becomes 110+20-30=100, so both bottoms
                // sit at 130.
                if (sameRow) {
                    final InlineImage previous = (InlineImage) this.inlineImages.elementAt(this.inlineImages.size() - 1);
                    final int prevImgH = ((Image) this.images.get(String.valueOf(previous.imageId))).getHeight();
                    if (image.getHeight() > prevImgH) {
                        previous.top += image.getHeight() - prevImgH;
                    }
                    inlineImage.top = previous.top + prevImgH - image.getHeight();
                }
                
                // textY goes 10 above the image bottom; addWrappedLine adds 14 first, so the next
                // line lands 4 pixels below it.
                this.textY = inlineImage.top + image.getHeight() - 10;
                this.inlineImages.addElement(inlineImage);
                // The spec is used up, so the line loop below adds nothing for it.
                segment = "";
            }
            toggle = (toggle != 0) ? 0 : 1;
            
            // Splits the segment at ¶ into lines. When the rest of the input has no µ left but
            // still holds ¶, it is pulled into this loop and split too; text becomes empty, so an
            // empty final line is added after the outer loop.
            while (true) {
                int lineIdx;
                if ((lineIdx = segment.indexOf("¶")) != -1) {
                    final String line = segment.substring(0, lineIdx);
                    segment = segment.substring(lineIdx + 1, segment.length());
                    
                    // A line that parses as hexadecimal becomes a divider: it is stored with a ¶
                    // prefix, which paint turns into a 1-pixel bar in that colour, and textY steps
                    // back half a line. Digit-only lines such as "10" parse as well; anything that
                    // fails is added as wrapped text.
                    try {
                        Integer.parseInt(line, 16);
                        this.addWrappedLine("¶" + line);
                        this.textY -= lineHeight / 2;
                    } catch (Exception ex) {
                        this.addWrappedLine(line);
                    }
                    continue;
                }
                if (!segment.equals("")) {
                    this.addWrappedLine(segment);
                }
                if (text.indexOf("µ") != -1 || text.indexOf("¶") == -1) break;
                segment = text;
                text = "";
            }
        }
        this.addWrappedLine(text);
        // The last line can scroll up to 10 pixels plus two lines above the panel bottom. Example:
        // textY 400 and panelHeight 275 give 400-275+10+28=163; short content gives 0.
        maxScroll = this.textY - this.panelHeight + 10 + lineHeight * 2;
        if (maxScroll < 0) maxScroll = 0;
        (this.textLayout = new TitleBar()).show(this.title, this.panelWidth, this.panelHeight);
    }
    
    /**
     * Per-frame step: decays the bounce, follows a drag, maps a short tap or key 2 or 8 to a line,
     * eases scrollPos toward scrollTarget, then lets BaseScreen update.
     */
    public final void update() {
        boolean scrolledByKey = false;
        
        // Moves bounceOffset half way to zero; a negative value stalls at -1 under the shift,
        // hence the reset. Example: -5, -3, -2, -1, 0.
        bounceOffset += -bounceOffset >> 1;
        if (bounceOffset == -1) bounceOffset = 0;
        
        if (Dialog.isDragging) {
            // The first dragging frame keeps scrollPos as the base; the goal is then the base plus
            // how far the pointer moved up, held within -30..maxScroll+30.
            if (!this.wasDragging) {
                this.savedScroll = scrollPos;
                this.wasDragging = true;
            }
            if ((scrollTarget = this.savedScroll + (Dialog.pressY - Dialog.pointerY)) < -30) scrollTarget = -30;
            if (scrollTarget > maxScroll + 30) scrollTarget = maxScroll + 30;
        }
        
        if (Dialog.isReleased) {
            this.wasDragging = false;
            // A release within 10 pixels of the press is a tap. The tapped line is (pointerY +
            // scrollTarget - (panelY+5)) / lineHeight: panelY 10, pointerY 100 and scrollTarget 40
            // give 125/14 = 8. The selection changes only while scrollPos < maxScroll, and a
            // negative result becomes 0.
            if (Math.abs(Dialog.pressY - Dialog.pointerY) < 10) {
                final int itemTopY = this.panelY + 5;
                final int touchY = Dialog.pointerY + scrollTarget - itemTopY;
                final int clickedIdx = touchY / lineHeight;
                if (scrollPos < maxScroll) {
                    this.selectedIndex = clickedIdx;
                }
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }
            }
        }
        
        // Key 2 steps the selection back but not below panelHeight/28 (9 for a 275-pixel panel),
        // about where the goal reaches 0; key 8 steps forward only while scrollPos < maxScroll.
        if (Dialog.keys[2]) {
            int idx = this.selectedIndex - 1;
            int minSel = this.panelHeight / (lineHeight << 1);
            if (idx < minSel) idx = minSel;
            this.selectedIndex = idx;
            scrolledByKey = true;
        } else if (Dialog.keys[8]) {
            scrolledByKey = true;
            int idx = this.selectedIndex;
            if (scrollPos < maxScroll) idx++;
            this.selectedIndex = idx;
        }
        
        // Centres the selected line, clamped to 0..maxScroll: index 20 with height 275 gives
        // 280-137=143.
        if (scrolledByKey) {
            if ((scrollTarget = this.selectedIndex * 14 - this.panelHeight / 2) < 0) scrollTarget = 0;
            if (scrollTarget > maxScroll) scrollTarget = maxScroll;
        }
        // Same easing as MapCamera but with four times the gap: a gap of 40 adds 160, moves 10 and
        // keeps 0.
        if (scrollPos != scrollTarget) {
            scrollAccel = scrollTarget - scrollPos << 2;
            scrollVel += scrollAccel;
            scrollPos += scrollVel >> 4;
            scrollVel &= 15;
        }
        
        // After a drag past either end, once scrollPos is close to the goal, the goal snaps to 0
        // or maxScroll and easing pulls the text back.
        if (Math.abs(scrollTarget - scrollPos) < 15 && scrollPos < 0) scrollTarget = 0;
        if (Math.abs(scrollTarget - scrollPos) < 10 && scrollPos > maxScroll) scrollTarget = maxScroll;
        
        super.update();
    }
    
    /**
     * Shifts by bounceOffset, draws the title bar, then clips to the text area and translates so
     * content y appears at panelY+18-scrollPos.
     */
    public final void paint(Graphics g) {
        g.translate(0, bounceOffset);
        this.textLayout.paint(g);
        g.setClip(this.panelX + 4, this.panelY + 32, this.panelWidth - 8, this.panelHeight - 26);
        g.translate(0, this.panelY + 18);
        g.translate(0, -scrollPos);
        
        for (int i = 0; i < this.textLines.size(); ++i) {
            final TextLine item = (TextLine) this.textLines.elementAt(i);
            // Only lines near the visible range are drawn. A ¶ entry longer than two characters is
            // parsed back as a hex colour for a 1-pixel bar as wide as the screen less twice
            // item.x; a shorter one is drawn as text.
            if (item.y > this.panelX + scrollPos - 10 && item.y < this.panelY + scrollPos + this.panelHeight) {
                if (item.text.length() > 2 && item.text.substring(0, 1).equals("¶")) {
                    int color = Integer.parseInt(item.text.substring(1, item.text.length()), 16);
                    TitleBar.fillRect(item.x, item.y, Dialog.screenWidth - (item.x << 1), 1, color, g);
                } else {
                    Fonts.normal.drawString(g, item.text, item.x, item.y, 0);
                }
            }
        }
        
        // Images are culled the same way using their stored height, then drawn from the images
        // table at their own anchor.
        for (int i = 0; i < this.inlineImages.size(); ++i) {
            final InlineImage inlineImage = (InlineImage) this.inlineImages.elementAt(i);
            if (inlineImage.top + inlineImage.height > this.panelX + scrollPos && inlineImage.top < this.panelY + scrollPos + this.panelHeight) {
                g.drawImage((Image) this.images.get(String.valueOf(inlineImage.imageId)), inlineImage.left, inlineImage.top, inlineImage.anchor);
            }
        }
        super.paint(g);
    }

    /**
     * Static accessors for code outside the class; after clearLayout, paint needs layoutText to
     * set textLayout again before the next draw.
     */
    static Hashtable getImages(TextPanel panel) {
        return panel.images;
    }

    static void clearLayout(TextPanel panel, TitleBar layout) {
        panel.textLayout = null;
    }
}
