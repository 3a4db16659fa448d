package unnamed;

/**
 * A transfer direction of the money panel: asks for the amount to move out of that account.
 */
final class TransferAction implements Action {
    private FriendManager2 manager;
    private final int currency;

    TransferAction(FriendManager2 manager, int currency) {
        this.manager = manager;
        this.currency = currency;
    }

    public final void perform() {
        // Set before the prompt opens, because the prompt is given this same manager.
        this.manager.mode = 1;
        this.manager.currency = this.currency;
        new OpenAmountPrompt(this.manager).perform();
    }
}
