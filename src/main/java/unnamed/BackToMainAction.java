/*
 * Closes the current dialog overlay; the given screen is not kept.
 */
package unnamed;

import main.Dialog;

final class BackToMainAction implements Action {

    BackToMainAction(InputScreen screen) {}

    public final void perform() {
        Dialog.closeOverlay();
    }
}
