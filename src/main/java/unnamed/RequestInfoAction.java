package unnamed;

/**
 * Requests info through the social screen.
 */
final class RequestInfoAction implements Action {
    RequestInfoAction(final SocialScreen socialScreen) {
    }

    @Override
    public void perform() {
        SocialScreen.requestInfo();
    }
}
