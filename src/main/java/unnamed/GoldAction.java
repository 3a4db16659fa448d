/*
 * Sends request type 2 for the current farm, records the time, then sends the farm action for that
 * same farm.
 */
package unnamed;

// Buy-land payment choice "Gold": request type 2 (currency 2 = gold)
final class GoldAction implements Action {
    private FarmScreen farm;
    GoldAction(FarmScreen fs) { farm = fs; }
    public final void perform() {
        FarmRequestSender.getInstance().sendRequest(FarmScreen.currentFarmId, 2);
        farm.lastRefreshTime = System.currentTimeMillis();
        FarmScreen.sendFarmAction(FarmScreen.currentFarmId);
    }
}
