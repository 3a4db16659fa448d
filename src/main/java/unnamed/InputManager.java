package unnamed;

import main.Dialog;

/**
 * Chat entry of the map screens (city, houses): a letter key, or # on a keypad, opens the input
 * box; its OK hands the text to the screen's accept(String).
 */
public final class InputManager implements Action {
    private static InputManager instance;
    private StringCallback target;

    public static InputManager getInstance() {
        if (instance == null) {
            instance = new InputManager();
        }
        return instance;
    }

    public final void dispatchKey(int key, StringCallback target) {
        // Only '#' or codes from 'A' to 'z' open the box; that range also takes the six ASCII
        // symbols between 'Z' and 'a'.
        if (key != '#' && (key < 'A' || key > 'z')) {
            return;
        }
        this.target = target;
        Dialog.inputScreen.show("Chat", this, InputField.TEXT);
        if (key != '#') {
            // The opening letter is typed into the field, so it becomes the first character.
            Dialog.inputScreen.panel.onKey(key);
        }
        Dialog.activeInput = Dialog.inputScreen;
    }

    /**
     * OK of the input box.
     */
    public final void perform() {
        Dialog.closeOverlay();
        // target is the callback given by the last dispatchKey.
        this.target.accept(Dialog.inputScreen.panel.getText());
    }

    /**
     * Drops the open chat entry (after a disconnect).
     */
    public final void reset() {
        this.target = null;
        Dialog.closeOverlay();
    }
}
