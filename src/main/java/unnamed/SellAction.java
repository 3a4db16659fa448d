package unnamed;

// Action: animal menu "Sell", sells the selected animal
final class SellAction implements Action {
    SellAction(FarmScreen fs) { }
    public final void perform() {
        // Sells whatever GameState.selectedItem holds when performed, not when the action was
        // built.
        FarmRequestSender.getInstance().sellAnimal(FarmScreen.currentFarmId, GameState.selectedItem.id);
    }
}
