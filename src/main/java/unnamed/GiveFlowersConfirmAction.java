package unnamed;

final class GiveFlowersConfirmAction implements Action {
    private GiveFlowersAction action;
    
    GiveFlowersConfirmAction(final GiveFlowersAction action) {
        this.action = action;
    }
    
    @Override
    public void perform() {
        // With nothing selected (-1), item 0 is bought first. The gift list then closes.
        if (GameState.selectedIndex == -1) {
            SocialScreen.buyItem(0);
        }
        Ui.getInstance().close();
    }
}
