package unnamed;

final class GiveFlowersConfirmAction implements Action {
    private GiveFlowersAction action;
    
    GiveFlowersConfirmAction(final GiveFlowersAction action) {
        this.action = action;
    }
    
    @Override
    public void perform() {
        // With nothing selected (-1), item 0 is bought first. The current selection's action then
        // runs only if one exists.
        if (GameState.selectedIndex == -1) {
            SocialScreen.buyItem(0);
        }
        if (Ui.getInstance().selectedItem != null) {
            Ui.getInstance().selectedItem.action.perform();
        }
    }
}
