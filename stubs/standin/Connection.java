// Server stand-in (not the game's server): one client connection speaking the client's wire format.
// A frame is a type byte, a u16 length and the body; after the -27 key exchange every byte is XORed
// with a rolling key, as the client's SocketClient and PacketReader do.
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Random;

final class Connection implements Runnable
{
    private final Server server;
    private final Socket socket;
    private DataOutputStream out;
    private byte[] key;
    private int sendPos;
    private int recvPos;
    Account account;

    Connection(Server server, Socket socket)
    {
        this.server = server;
        this.socket = socket;
    }

    public void run()
    {
        server.world.open(this);
        try
        {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            while (true)
            {
                byte type = decrypt(in.readByte());
                int len = (decrypt(in.readByte()) & 0xff) << 8 | decrypt(in.readByte()) & 0xff;
                byte[] body = new byte[len];
                in.readFully(body);
                for (int i = 0; i < len; i++)
                    body[i] = decrypt(body[i]);
                if (type == -27 && key == null)
                    sendKey();
                else
                    server.world.handle(this, type, new DataInputStream(new ByteArrayInputStream(body)));
            }
        }
        catch (IOException e)
        {
            // the client left
        }
        finally
        {
            server.world.leave(this);
            close();
        }
    }

    // -27: byte n, then n key bytes, each sent XORed with the key byte before it.
    private void sendKey() throws IOException
    {
        byte[] k = new byte[8];
        new Random().nextBytes(k);
        Message m = new Message(-27);
        m.writeByte(k.length);
        m.writeByte(k[0]);
        for (int i = 1; i < k.length; i++)
            m.writeByte(k[i] ^ k[i - 1]);
        send(m);
        key = k;
    }

    private byte decrypt(byte b)
    {
        if (key == null)
            return b;
        b = (byte) (key[recvPos] ^ b);
        recvPos = (recvPos + 1) % key.length;
        return b;
    }

    private byte encrypt(int b)
    {
        if (key == null)
            return (byte) b;
        b = key[sendPos] ^ b;
        sendPos = (sendPos + 1) % key.length;
        return (byte) b;
    }

    synchronized void send(Message m)
    {
        byte[] body = m.bytes.toByteArray();
        byte[] frame = new byte[3 + body.length];
        frame[0] = encrypt(m.type);
        frame[1] = encrypt(body.length >> 8);
        frame[2] = encrypt(body.length);
        for (int i = 0; i < body.length; i++)
            frame[3 + i] = encrypt(body[i]);
        try
        {
            out.write(frame);
            out.flush();
        }
        catch (IOException e)
        {
            close();
        }
    }

    void close()
    {
        try
        {
            socket.close();
        }
        catch (IOException e)
        {
        }
    }

    // One packet being written: DataOutputStream fields after the type byte.
    static final class Message extends DataOutputStream
    {
        final int type;
        final ByteArrayOutputStream bytes;

        Message(int type)
        {
            this(type, new ByteArrayOutputStream());
        }

        private Message(int type, ByteArrayOutputStream bytes)
        {
            super(bytes);
            this.type = type;
            this.bytes = bytes;
        }
    }
}
