package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One line of text entry. Keypad digits type letters by multi-tap (a second press of the same key
 * within a second takes the next letter); other printable key codes type their own character.
 * Its menu soft key deletes the last character.
 */
public final class InputField implements Action {
    public static final int TEXT = 0;
    public static final int NUMBER = 1;
    public static final int PASSWORD = 2;
    public static final int ACCOUNT = 3;
    /**
     * Indexed by key - '0'; repeated presses cycle through a string and wrap back to its first
     * letter.
     */
    private static final String[] letters = {
        " 0", ".,?!1@-_", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"
    };
    public int x;
    public int y;
    public int width = 80;
    public Fonts font = Fonts.normal;
    public MenuItem menu = new MenuItem("Delete", this);
    private StringBuffer text = new StringBuffer();
    private boolean focused;
    private int mode;
    /**
     * -1 means no letter is pending, so the next digit press appends instead of replacing the last
     * character.
     */
    private int tapKey = -1;
    private int tapIndex;
    private long tapTime;

    public final void setText(String text) {
        this.text = new StringBuffer(text);
        this.tapKey = -1;
    }

    public final String getText() {
        return this.text.toString();
    }

    public final void setFocused(boolean focused) {
        this.focused = focused;
    }

    public final boolean isFocused() {
        return this.focused;
    }

    /**
     * TEXT, NUMBER (digits only), PASSWORD (shown as stars) or ACCOUNT (no spaces).
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void onKey(int key) {
        if (!this.focused) {
            return;
        }
        // Both 8 and -8 delete, the same as the Delete soft key.
        if (key == 8 || key == -8) {
            this.perform();
        } else if (key >= '0' && key <= '9' && this.mode != NUMBER) {
            String keyLetters = letters[key - '0'];
            // ACCOUNT mode gives key 0 only the digit, so it can never type a space.
            if (this.mode == ACCOUNT && key == '0') {
                keyLetters = "0";
            }
            // A repeat within 1000 ms replaces the last character with the next letter: '2'
            // pressed three times gives 'a', then 'b', then 'c'.
            if (key == this.tapKey && System.currentTimeMillis() - this.tapTime < 1000L) {
                this.tapIndex = (this.tapIndex + 1) % keyLetters.length();
                this.text.setCharAt(this.text.length() - 1, keyLetters.charAt(this.tapIndex));
            } else {
                this.tapIndex = 0;
                this.text.append(keyLetters.charAt(0));
            }
            this.tapKey = key;
            // The window is measured from the latest press, so each repeat extends it.
            this.tapTime = System.currentTimeMillis();
        } else if (key >= 32 && key < 127 && (this.mode != NUMBER || key >= '0' && key <= '9') && (this.mode != ACCOUNT || key != ' ')) {
            this.text.append((char)key);
            this.tapKey = -1;
        }
    }

    /**
     * Ends a multi-tap letter once its second has passed.
     */
    public final void update() {
        if (this.tapKey != -1 && System.currentTimeMillis() - this.tapTime >= 1000L) {
            this.tapKey = -1;
        }
    }

    /**
     * Ends the pending multi-tap letter now.
     */
    public final void commit() {
        this.tapKey = -1;
    }

    /**
     * Deletes the last character.
     */
    public final void perform() {
        if (this.text.length() > 0) {
            this.text.setLength(this.text.length() - 1);
        }
        this.tapKey = -1;
    }

    public final void paint(Graphics g) {
        // The box is 2 px taller than the text above and below.
        int height = this.font.getHeight() + 4;
        TitleBar.drawBox(g, this.x, this.y, this.width, height);
        String shown = this.text.toString();
        if (this.mode == PASSWORD) {
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < shown.length(); i++) {
                stars.append('*');
            }
            shown = stars.toString();
        }
        // Drops leading characters until the text and the caret fit.
        while (shown.length() > 0 && this.font.stringWidth(shown) > this.width - 8) {
            shown = shown.substring(1);
        }
        this.font.drawString(g, shown, this.x + 3, this.y + 2, 0);
        // The caret blinks with a one-second period: 500 ms on, 500 ms off.
        if (this.focused && System.currentTimeMillis() / 500L % 2L == 0L) {
            // The caret sits 1 px right of the end of the shown text.
            TitleBar.fillRect(this.x + 4 + this.font.stringWidth(shown), this.y + 2, 1, height - 4, 0, g);
        }
    }
}
