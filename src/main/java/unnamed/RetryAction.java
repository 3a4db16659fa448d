/*
 * Action that asks the game context to send a retry when performed.
 */
package unnamed;

final class RetryAction implements Action {

    private final GameContext context;

    RetryAction(GameContext context) {
        this.context = context;
    }

    public final void perform() {
        this.context.sendRetry();
    }
}
