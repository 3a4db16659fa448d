package unnamed;

import java.util.Vector;

/**
 * A room of packet -42, and the link target of a server message (roomId, url or app to launch).
 */
public final class Room {
    public String name;
    public String host;
    public String notice;
    public String map;
    public String password;
    public Vector offsets;
    public byte slot;
    /**
     * Stays -1 until an id is set, so a link without a room keeps -1.
     */
    public int roomId = -1;
    public String url;
    public String appName;
    public String appVersion;
}
