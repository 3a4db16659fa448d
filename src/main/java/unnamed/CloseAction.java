/*
 * Clears the shared waiting flag; the context argument is unused.
 */
package unnamed;

final class CloseAction implements Action {

    CloseAction(GameContext context) {
    }

    public final void perform() {
        GameContext.waiting = false;
    }
}
