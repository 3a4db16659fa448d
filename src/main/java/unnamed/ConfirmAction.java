package unnamed;

/**
 * OK on a server menu (packet -7): sends its content back.
 */
final class ConfirmAction implements Action {

    private final GameContext context;
    private final String content;

    ConfirmAction(GameContext context, String content) {
        this.context = context;
        this.content = content;
    }

    public final void perform() {
        // The wait ends before the content is sent, so the flag is already clear for the answer.
        GameContext.waiting = false;
        this.context.sendConfirm(this.content);
    }
}
