package unnamed;

// Yes/No action: request type 1
final class RequestTypeOneAction implements Action {
    private FarmScreen farm;
    RequestTypeOneAction(FarmScreen fs) { farm = fs; }
    public final void perform() {
        // Sends request type 1, records the time, then reloads the current farm.
        FarmRequests.getInstance().sendRequest(FarmScreen.currentFarmId, 1);
        farm.lastHarvestTime = System.currentTimeMillis();
        FarmScreen.sendFarmAction(FarmScreen.currentFarmId);
    }
}
