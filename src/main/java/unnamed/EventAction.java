package unnamed;

/**
 * Asks the server for the event list.
 */
final class EventAction implements Action {
    EventAction(final SocialScreen screen) {
    }

    public void perform() {
        // The list comes back in the server's -42 answer, not here.
        CityRequestSender.getInstance().requestEvents();
    }
}
