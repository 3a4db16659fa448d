package unnamed;

/**
 * Opens a chat with the selected player.
 */
final class OpenChatAction implements Action {
    private SocialScreen screen;

    OpenChatAction(final SocialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void perform() {
        this.screen.openChatWithPlayer();
    }
}
