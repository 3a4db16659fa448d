package unnamed;

// Yes/No action: request type 2
final class RequestTypeTwoAction implements Action {
    private FarmScreen farm;
    RequestTypeTwoAction(FarmScreen fs) { farm = fs; }
    public final void perform() {
        // Same as type 1 but sends request type 2.
        FarmRequests.getInstance().sendRequest(FarmScreen.currentFarmId, 2);
        farm.lastHarvestTime = System.currentTimeMillis();
        FarmScreen.sendFarmAction(FarmScreen.currentFarmId);
    }
}
