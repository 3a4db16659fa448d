/*
 * Action that opens the chat window with the selected player through the social screen.
 */
package unnamed;

final class PrivateMessageAction implements Action {
    private SocialScreen screen;

    PrivateMessageAction(final SocialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void perform() {
        this.screen.openChatWithPlayer();
    }
}
