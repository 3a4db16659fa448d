/*
 * Pays for land with coins (type 1), records the refresh time, then sends the farm action for the
 * farm being viewed.
 */
package unnamed;

// Buy-land payment choice "Coin(s)": request type 1 (currency 1 = coins)
final class CoinAction implements Action {
    private FarmScreen farm;
    CoinAction(FarmScreen farmScreen) { farm = farmScreen; }
    public final void perform() {
        FarmRequestSender.getInstance().sendRequest(FarmScreen.currentFarmId, 1);
        farm.lastRefreshTime = System.currentTimeMillis();
        FarmScreen.sendFarmAction(FarmScreen.currentFarmId);
    }
}
