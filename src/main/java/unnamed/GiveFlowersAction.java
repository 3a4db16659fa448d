/*
 * Asks whether to give flowers; confirming runs a GiveFlowersConfirmAction that holds this action.
 */
package unnamed;

import main.Dialog;

final class GiveFlowersAction implements Action {
    private SocialScreen screen;
    
    GiveFlowersAction(final SocialScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void perform() {
        Dialog.showConfirm("Do you want to give flowers ?", new GiveFlowersConfirmAction(this));
    }
}
