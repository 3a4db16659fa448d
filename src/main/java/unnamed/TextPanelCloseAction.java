/*
 * Closes a text panel by emptying its images, clearing its layout with null and clearing
 * Dialog.activeInput.
 */
package unnamed;

import main.Dialog;

final class TextPanelCloseAction implements Action {

    private final TextPanel panel;

    TextPanelCloseAction(TextPanel panel) {
        this.panel = panel;
    }

    public final void perform() {
        TextPanel.getImages(this.panel).clear();
        TextPanel.clearLayout(this.panel, null);
        Dialog.activeInput = null;
    }
}
