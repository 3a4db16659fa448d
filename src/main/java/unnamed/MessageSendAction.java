package unnamed;

import main.GameMidlet;

final class MessageSendAction implements Action {

    private final String title;
    private final String suffix;

    MessageSendAction(GameContext context, String title, String suffix) {
        this.title = title;
        this.suffix = suffix;
    }

    @Override
    public void perform() {
        GameMidlet.sendSms(this.title, "" + this.suffix, new MessageSentAction(this), new ErrorAction(this));
    }
}
