/*
 * Base for outgoing messages: begin makes a fresh packet of the given type, the write methods
 * append big-endian values or a length-prefixed UTF string to it, and send enqueues it on the
 * shared SocketClient and closes its stream. begin must come before any write; write errors are
 * printed and skipped.
 */
package unnamed;

import java.io.IOException;

public class MessageBuilder
{

	private PacketSender sender = SocketClient.getInstance();
	protected Packet packet;

	protected final void writeInt(int n)
	{
		try
		{
			packet.getDataOut().writeInt(n);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	protected final void writeByte(int n)
	{
		try
		{
			packet.getDataOut().writeByte(n);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}
	protected final void writeShort(int n)
	{
		try
		{
			packet.getDataOut().writeShort(n);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}
	public final void writeString(String s)
	{
		try
		{
			packet.getDataOut().writeUTF(s);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}
	protected final void writeBoolean(boolean b)
	{
		try
		{
			packet.getDataOut().writeBoolean(b);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}
	
	public final void send()
	{
	
		sender.send(packet);
		packet.close();
	}

	
	public final void begin(byte type)
	{
		packet = new Packet(type);
	}

}
