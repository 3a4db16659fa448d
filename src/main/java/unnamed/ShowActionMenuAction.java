package unnamed;

/**
 * The centre key of the social screen while nothing with a command of its own is selected: the
 * chat window while messages are unread, else the action menu.
 */
final class ShowActionMenuAction implements Action {
    private SocialScreen screen;

    ShowActionMenuAction(SocialScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Unread messages come first; the action menu appears only when the count is zero or less.
        if (BaseScreen.unreadCount > 0) {
            SocialScreen.showChatWindow();
        } else {
            this.screen.buildActionMenu();
        }
    }
}
