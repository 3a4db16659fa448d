package unnamed;

/**
 * A record of packet -23: a label, the message text to send and the number to send it to.
 */
public final class Friend {
    /**
     * name is the label shown in the recharge list.
     */
    public String name;
    public String nick;
    public String note;
}
