/*
 * Builds and sends lobby and room requests using the inherited MessageBuilder steps: begin, then
 * the fields, then send. One instance is created lazily and shared. The room list, table list and
 * join requests use types 6, 7 and 8, and the top and rich player requests use 30 and 31;
 * LobbyPacketHandler decodes packets of each of these types.
 */
package unnamed;

import java.io.IOException;

public final class RoomRequestSender extends MessageBuilder
{
    private static RoomRequestSender instance;
    
    public static RoomRequestSender getInstance() {
        if (RoomRequestSender.instance == null) {
            RoomRequestSender.instance = new RoomRequestSender();
        }
        return RoomRequestSender.instance;
    }
    
    public final void requestRoomList() {
        begin((byte)6);
        send();
    }
    
    public final void requestTables(final byte room) {
        begin((byte)7);
        writeByte(room);
        send();
    }
    
    /**
     * All three values are sent as single bytes, so value keeps only its low 8 bits.
     */
    public final void sendTableAction(final byte room, final byte table, final int value) {
        begin((byte)56);
        try {
            packet.getDataOut().writeByte(room);
            packet.getDataOut().writeByte(table);
            packet.getDataOut().writeByte(value);
        }
        catch (Exception ex) {}
        send();
    }
    
    public final void joinTable(final byte room, final byte table, final String password) {
        begin((byte)8);
        try {
            packet.getDataOut().writeByte(room);
            packet.getDataOut().writeByte(table);
            packet.getDataOut().writeUTF(password);
        }
        catch (IOException ex) {}
        send();
    }
    
    public final void requestTableList() {
        begin((byte)28);
        send();
    }
    
    public final void requestTopPlayers(final int page) {
        begin((byte)30);
        writeByte(page);
        send();
    }
    
    public final void requestFriendList() {
        begin((byte)-18);
        send();
    }
    
    public final void requestRichPlayers(final int page) {
        begin((byte)31);
        writeByte(page);
        send();
    }
    
    public final void sendBytes(final byte room, final byte table, final byte[] data) {
        begin((byte)21);
        try {
            packet.getDataOut().writeByte(room);
            packet.getDataOut().writeByte(table);
            // The length field is one byte holding the low 8 bits of data.length, followed by each
            // data byte as is.
            packet.getDataOut().writeByte(data.length);
            for (int i = 0; i < data.length; ++i) {
                packet.getDataOut().write(data[i]);
            }
        }
        catch (Exception ex) {}
        send();
    }
    
    public final void sendPair(final byte room, final byte table) {
        begin((byte)49);
        try {
            packet.getDataOut().writeByte(room);
            packet.getDataOut().writeByte(table);
        }
        catch (Exception ex) {}
        send();
    }
    
    public final void sendPairAlt(final byte room, final byte table) {
        begin((byte)53);
        try {
            packet.getDataOut().writeByte(room);
            packet.getDataOut().writeByte(table);
        }
        catch (Exception ex) {}
        send();
    }
}
