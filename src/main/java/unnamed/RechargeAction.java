package unnamed;

import main.GameMidlet;

/**
 * A recharge offer of the money panel (packet -23): sends its SMS, the offer's text and the
 * player's name in upper case to the offer's number. Sent: "Money loaded..."; not sent: what to
 * send by hand.
 */
final class RechargeAction implements Action {
    private FriendManager2 manager;
    private final Friend offer;

    RechargeAction(FriendManager2 manager, Friend offer) {
        this.manager = manager;
        this.offer = offer;
    }

    public final void perform() {
        // The message text is the offer's nick followed by the upper-cased player name. The
        // offer's note is the number it goes to.
        GameMidlet.sendSms(this.offer.nick + GameMidlet.localPlayer.name.toUpperCase(), "sms://" + this.offer.note,
                new MoneyLoadedNotice(this.manager), new BlockedSendNotice(this.manager, this.offer));
    }
}
