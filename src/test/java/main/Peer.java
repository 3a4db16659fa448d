package main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Test helper: a second player on a raw connection to the stand-in (Client.server): key
 * exchange, login, then packets out (send) and in (receive), in the client's wire format.
 */
public final class Peer
{
    public final int id;
    private final Socket socket;
    private final DataInputStream in;
    /**
     * Null until the key exchange ends, so send and decrypt pass bytes unchanged and the exchange
     * itself goes plain.
     */
    private byte[] key;
    /**
     * One running key position each way, kept across packets: a byte skipped or added puts every
     * later packet out of step.
     */
    private int sendPos;
    private int recvPos;

    /** Connects and logs in as account. */
    public Peer(String account, String password) throws IOException
    {
        socket = new Socket("127.0.0.1", Client.server.port());
        socket.setSoTimeout(10000);
        in = new DataInputStream(socket.getInputStream());
        send(-27);
        DataInputStream k = receive(-27);
        byte[] keyBytes = new byte[k.readByte()];
        // Byte 0 is the key length, and each key byte is XORed with the decoded byte before it.
        // Example: 2, 0x10, 0x31 gives key 0x10, 0x21.
        for (int i = 0; i < keyBytes.length; i++)
            keyBytes[i] = (byte) (k.readByte() ^ (i > 0 ? keyBytes[i - 1] : 0));
        key = keyBytes;
        send(-4, account, password, "2.0", 0);
        id = receive(-4).readInt();
    }

    /** Sends a packet; fields by type: Integer int, Short short, Byte byte, Boolean bool, String UTF. */
    public void send(int type, Object... fields) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(bytes);
        // Fields go by boxed type, so an int literal writes 4 bytes; callers cast to byte or short
        // for narrower fields.
        for (Object f : fields)
            if (f instanceof Integer)
                body.writeInt((Integer) f);
            else if (f instanceof Short)
                body.writeShort((Short) f);
            else if (f instanceof Byte)
                body.writeByte((Byte) f);
            else if (f instanceof Boolean)
                body.writeBoolean((Boolean) f);
            else
                body.writeUTF((String) f);
        byte[] b = bytes.toByteArray();
        // The frame is the type byte, the body length big-endian, then the body, all XORed with
        // the key. Example: a 5-byte body makes an 8-byte frame with length bytes 0, 5.
        byte[] frame = new byte[3 + b.length];
        frame[0] = (byte) type;
        frame[1] = (byte) (b.length >> 8);
        frame[2] = (byte) b.length;
        System.arraycopy(b, 0, frame, 3, b.length);
        for (int i = 0; key != null && i < frame.length; i++, sendPos = (sendPos + 1) % key.length)
            frame[i] ^= key[sendPos];
        socket.getOutputStream().write(frame);
    }

    /** The body of the next packet of this type; packets of other types before it are dropped. */
    public DataInputStream receive(int type) throws IOException
    {
        while (true)
        {
            byte t = decrypt(in.readByte());
            byte[] body = new byte[(decrypt(in.readByte()) & 0xff) << 8 | decrypt(in.readByte()) & 0xff];
            in.readFully(body);
            // Bodies of dropped packets are decrypted too, so the receive position stays in step.
            for (int i = 0; i < body.length; i++)
                body[i] = decrypt(body[i]);
            // The byte type sign-extends, so negative types such as -27 match; types above 127
            // never do.
            if (t == type)
                return new DataInputStream(new ByteArrayInputStream(body));
        }
    }

    private byte decrypt(byte b)
    {
        if (key == null)
            return b;
        b ^= key[recvPos];
        recvPos = (recvPos + 1) % key.length;
        return b;
    }

    public void close() throws IOException
    {
        socket.close();
    }
}
