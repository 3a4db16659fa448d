package unnamed;

// Action: "Yes" of askConfirmAction, sends the confirmed action code
final class ConfirmStartAction implements Action {
    private final byte action;
    ConfirmStartAction(FarmScreen farmScreen, byte actionId) {
        this.action = actionId;
    }
    /**
     * The action code is fixed at construction; the farm id is read at press time.
     */
    public final void perform() {
        // Sends the stored action code for the current farm.
        FarmRequestSender.getInstance().sendAction(FarmScreen.currentFarmId, action);
    }
}
