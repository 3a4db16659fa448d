package unnamed;

import main.Dialog;

/**
 * Accepts a home invitation: remembers the host and goes to the houses area, which then fetches
 * the host's house.
 */
final class InviteAcceptAction implements Action {
    private final int hostId;

    InviteAcceptAction(final SocialScreen screen, int hostId) {
        this.hostId = hostId;
    }

    public void perform() {
        // targetId is set before the screen change, because the houses area reads it to fetch the
        // host's house.
        SocialScreen.targetId = this.hostId;
        ServerClient.getInstance().goToScreen(11);
        Dialog.closeMenu();
    }
}
