/*
 * Shared connection client: connect starts a ConnectTask thread, send only enqueues for the writer
 * thread, and writePacket frames each packet as a type byte, a two-byte length and the body. After
 * the key exchange, each outgoing byte is XORed with key at sendKeyPos and each incoming byte at
 * recvKeyPos, so each direction stays aligned only if both ends process every byte in order.
 * closeStreams clears the key, positions and flags and closes the socket and streams. The static
 * helpers give the package's task and thread classes access to private fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class SocketClient implements PacketSender
{

	private static SocketClient instance = new SocketClient();
	private SocketConnection socket;
	private DataOutputStream out;
	public DataInputStream in;
	private final PacketWriter writer = new PacketWriter(this);
    public NetworkListener listener;
    private Thread connectThread;
    public Thread readerThread;

    public boolean connecting; 
    public boolean connected;
    public int bytesSent;
    public int bytesReceived;
    boolean encrypted;
    
    /**
     * Byte positions into key, so the key must stay under 128 bytes; readKey's signed length byte
     * already limits it to 127.
     */
    private byte sendKeyPos;
    private byte recvKeyPos;
    public byte[] key ;
    
    public String statusText = "";
    long connectTime;
    public static boolean timedOut;
    public static SocketClient getInstance()
    {
    	return instance ;
    }
	public SocketClient()
	{
       key = null;
       
	}

	public final boolean isConnected()
	{
        return connected;
	}

	public final void setListener(NetworkListener networkListener)
	{
        listener = networkListener;
	}

	
	public final void connect(String url)
	{
		// Calls made while a connection is open or opening are ignored.
		if (connected || connecting)
			return;
       encrypted = false;
       socket = null;
       connectThread = new Thread(new ConnectTask(this, url));
       connectThread.start();
	}

	public final void send(Packet packet)
	{
		writer.enqueue(packet);
	}

	/**
	 * Synchronized because the connect thread's first frame and the writer thread's frames both
	 * write to out.
	 */
	private synchronized void writePacket(Packet packet)
	{
		byte content[] = packet.toBytes();
		try
		{
			if (encrypted)
			{
				out.writeByte(encryptByte(packet.type));
			}
			else
			{
				out.writeByte(packet.type);
			}
			if (content != null)
			{
				int len = content.length;
				if (encrypted)
				{
					// Length goes high byte then low; bodies above 65535 bytes keep only the low
					// 16 bits in both branches.
					out.writeByte(encryptByte((byte) (len >> 8)));
					out.writeByte(encryptByte((byte) len));
				}
				else
				{
					out.writeShort(len);
				}
				if (encrypted)
				{
					for (int i = 0; i < content.length; i++)
					{
						// Encrypts the array from toBytes, which is a copy, so the packet's own
						// buffer stays plain.
						content[i] = encryptByte(content[i]);
					}
				}
				out.write(content);
				bytesSent += 5 + content.length;
			}
			else
			{
				out.writeShort(0);
				bytesSent += 5;
			}
			out.flush();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	// XORs one outgoing byte with the rolling key.
	private byte encryptByte(byte b)
	{
		// Key {7, 9} turns bytes 1, 1 into 6, 8, and the third byte uses 7 again.
		b = (byte) ((key[sendKeyPos++] & 0xff) ^ (b & 0xff));
		if (sendKeyPos >= key.length)
			sendKeyPos %= key.length;
		return b;
	}

		public final void disconnect()
	{
		closeStreams();
	}

	private void closeStreams()
	{
		 key = null;
         sendKeyPos = recvKeyPos = 0;
        try
        {
            // Clearing the flags lets the writer loop end and keeps the reader from reporting a
            // drop after an intentional disconnect.
            connecting = connected = false;
            if (socket != null)
            {
                socket.close();
                socket = null;
            }
            if (out != null)
            {
                out.close();
                out = null;
            }
            if (in != null)
            {
                in.close();
                in = null;
            }
            readerThread = null;
            System.gc();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	 
	 
	}


	static SocketConnection getSocket(SocketClient c)
    {
        return c.socket;
    }

    static void setSocket(SocketClient c, SocketConnection s)
    {
        c.socket = s;
    }

    static void setOut(SocketClient c, DataOutputStream o)
    {
        c.out = o;
    }

    static PacketWriter getWriter(SocketClient c)
    {
        return c.writer;
    }

    static void sendPacket(SocketClient c, Packet p)
    {
        c.writePacket(p);
    }

    static void closeFrom(SocketClient c)
    {
        c.closeStreams();
    }

    // XORs one incoming byte with the rolling key.
    static byte decryptByte(SocketClient c, byte b)
    {
        b = (byte)((c.key[c.recvKeyPos++] & 0xFF) ^ (b & 0xFF));
        if (c.recvKeyPos >= c.key.length)
            c.recvKeyPos = (byte)(c.recvKeyPos % c.key.length);
        return b;
    }

}
