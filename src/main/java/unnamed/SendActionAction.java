package unnamed;

// Action: Send generic action callback
final class SendActionAction implements Action {
    private final byte action;
    SendActionAction(FarmScreen fs, byte actionId) {
        this.action = actionId;
    }
    public final void perform() {
        // Sends the stored action code for the current farm.
        FarmRequests.getInstance().sendAction(FarmScreen.currentFarmId, action);
    }
}
