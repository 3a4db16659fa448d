package unnamed;

/**
 * One room row of packet 6; a row with id -1 is the header of a tier.
 */
public final class RoomRow {
    public byte id;
    public byte status;
    public byte tier;

    /**
     * Leaves every field 0, so the id is 0 and not the header value -1.
     */
    public RoomRow() {
    }

    public RoomRow(byte id, byte status, byte tier) {
        this.id = id;
        this.status = status;
        this.tier = tier;
    }
}
