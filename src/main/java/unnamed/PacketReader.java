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
        int k1 = 0;

        try
        {

            while(client.isConnected()) 
            {
                byte byte0 = client.in.readByte();
                if(client.encrypted)
                    byte0 = SocketClient.decryptByte(client,byte0);
                if(client.encrypted)
                {
                    byte byte1 = client.in.readByte();
                    byte byte2 = client.in.readByte();
                    k1 = (SocketClient.decryptByte(client,byte1) & 0xff) << 8 | SocketClient.decryptByte(client,byte2) & 0xff;
                } else
                {
                    k1 = client.in.readUnsignedShort();
                }
                byte abyte0[] = new byte[k1];
                int l1 = 0;
                int i2 = 0;
                while(l1 != -1 && i2 < k1) 
                {
                    l1 = client.in.read(abyte0, i2, k1 - i2);
                    if(l1 > 0)
                    {
                        i2 += l1;
                        client.bytesReceived += l1 + (i2 == l1 ? 5 : 0);
                        int kb = (SocketClient.getInstance().bytesReceived + SocketClient.getInstance().bytesSent);
                        client.statusText = String.valueOf(kb / 1024) + "." + String.valueOf((kb % 1024) / 102) + "Kb";
                    }
                }
                if(client.encrypted)
                {
                    for(int j2 = 0; j2 < abyte0.length; j2++)
                        abyte0[j2] = SocketClient.decryptByte(client,abyte0[j2]);

                }
                Packet m = new Packet(byte0, abyte0);
                if(m != null)
                {
                    try
                    {
                        Packet m2 = m;
                     
                        if(m2.type ==  -27)
                        {
                            readKey(m2);
                        }
                        else
                        {
                            client.listener.onPacket(m2);
                        }
                    }
                    catch(Exception exception2)
                    {
                        exception2.printStackTrace();
                    }
                }
            }
        }
        catch(Exception system2)
        {
        }
        if(client.connected)
        {
            if(client.listener != null)
                if(System.currentTimeMillis() - client.connectTime > 500L)
                    client.listener.onDisconnected();
                else
                    client.listener.onConnected();
            if(SocketClient.getSocket(client) != null)
                SocketClient.closeFrom(client);
        }
    }

    // The key arrives chained: each byte is XORed with the one before it.
    private void readKey(Packet k)
        throws IOException
    {
        byte byte0 = k.getDataIn().readByte();
        client.key = new byte[byte0];
        for(int i = 0; i < byte0; i++)
            client.key[i] = k.getDataIn().readByte();

        for(int j = 0; j < client.key.length - 1; j++)
            client.key[j + 1] ^= client.key[j];

        client.encrypted = true;
    }
}
