/*
 * Reader thread loop: while the client is connected, it reads a type byte, a two-byte big-endian
 * length and that many body bytes, decrypting all of them with the receive key once encryption is
 * on. A type -27 frame carries the key and turns encryption on; other frames go to the listener.
 * When reading stops and the client is still marked connected, it reports the drop and closes the
 * client's streams.
 */
package unnamed;

import java.io.IOException;

final class PacketReader implements Runnable
{

    private SocketClient client;

    PacketReader(SocketClient c)
    {
        client = c;
    }

    public final void run()
    {
        int length = 0;

        try
        {

            while(client.isConnected()) 
            {
                byte type = client.in.readByte();
                // Decrypt order must match the writer's (type, length high, length low, then
                // body), since each call advances the shared receive position.
                if(client.encrypted)
                    type = SocketClient.decryptByte(client,type);
                if(client.encrypted)
                {
                    byte high = client.in.readByte();
                    byte low = client.in.readByte();
                    length = (SocketClient.decryptByte(client,high) & 0xff) << 8 | SocketClient.decryptByte(client,low) & 0xff;
                } else
                {
                    length = client.in.readUnsignedShort();
                }
                byte body[] = new byte[length];
                int read = 0;
                int offset = 0;
                while(read != -1 && offset < length) 
                {
                    // read can return fewer bytes than asked, so the loop continues until the body
                    // is full or read returns -1.
                    read = client.in.read(body, offset, length - offset);
                    if(read > 0)
                    {
                        offset += read;
                        // 5 is added once per frame, on its first chunk, matching the 5 the writer
                        // counts per sent frame.
                        client.bytesReceived += read + (offset == read ? 5 : 0);
                        int total = (SocketClient.getInstance().bytesReceived + SocketClient.getInstance().bytesSent);
                        // Total traffic in kilobytes with one digit after the point: 3174 bytes
                        // gives 3, and a remainder of 102 / 102 = 1, shown as 3.1Kb.
                        client.statusText = String.valueOf(total / 1024) + "." + String.valueOf((total % 1024) / 102) + "Kb";
                    }
                }
                if(client.encrypted)
                {
                    for(int i = 0; i < body.length; i++)
                        body[i] = SocketClient.decryptByte(client,body[i]);

                }
                Packet packet = new Packet(type, body);
                if(packet != null)
                {
                    try
                    {
                        if(packet.type ==  -27)
                        {
                            readKey(packet);
                        }
                        else
                        {
                            client.listener.onPacket(packet);
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch(Exception e)
        {
        }
        if(client.connected)
        {
            // A drop within 500 ms of connectTime is reported as a failed connect rather than a
            // disconnect.
            if(client.listener != null)
                if(System.currentTimeMillis() - client.connectTime > 500L)
                    client.listener.onDisconnected();
                else
                    client.listener.onConnectFailed();
            if(SocketClient.getSocket(client) != null)
                SocketClient.closeFrom(client);
        }
    }

    // The key arrives chained: each byte is XORed with the one before it.
    private void readKey(Packet packet)
        throws IOException
    {
        byte keyLength = packet.getDataIn().readByte();
        client.key = new byte[keyLength];
        for(int i = 0; i < keyLength; i++)
            client.key[i] = packet.getDataIn().readByte();

        // Decoding runs front to back on already-decoded bytes: received 5, 3 becomes 5, 6.
        for(int j = 0; j < client.key.length - 1; j++)
            client.key[j + 1] ^= client.key[j];

        client.encrypted = true;
    }
}
