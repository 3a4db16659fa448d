package unnamed;

import main.GameMidlet;

/**
 * Sends suffix as the SMS body to the number in title, then reports success or error.
 */
final class MessageSendAction implements Action {

    private final String title;
    private final String suffix;

    MessageSendAction(GameContext context, String title, String suffix) {
        this.title = title;
        this.suffix = suffix;
    }

    @Override
    public void perform() {
        GameMidlet.sendSms(this.suffix, "sms://" + this.title, new MessageSentAction(this), new ErrorAction(this));
    }
}
