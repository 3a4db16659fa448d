/*
 * Holds one message as a type byte and a body. The typed public constructor opens an in-memory
 * output stream for building, while the package constructor wraps a received body for reading.
 * Only the stream pair matching the constructor exists, so the other getter returns null and
 * toBytes needs a built packet; close closes whichever data stream exists.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Packet
{
	public byte type;

	private ByteArrayOutputStream byteOut = null;
	private DataOutputStream dataOut = null;

	private ByteArrayInputStream byteIn = null;
	private DataInputStream dataIn = null;

	public Packet()
	{
	}

	public Packet(byte messageType)
	{
		this.type = messageType;
		byteOut = new ByteArrayOutputStream();
		dataOut = new DataOutputStream(byteOut);
	}

	Packet(byte messageType, byte[] buffer)
	{
		this.type = messageType;
		byteIn = new ByteArrayInputStream(buffer);
		dataIn = new DataInputStream(byteIn);
	}

	public final byte[] toBytes()
	{
		return byteOut.toByteArray();
	}

	public final DataInputStream getDataIn()
	{
		return dataIn;
	}

	public final DataOutputStream getDataOut()
	{
		return dataOut;
	}

	public final void close()
	{
		try
		{
			if (dataIn != null)
				dataIn.close();
			if (dataOut != null)
				dataOut.close();
		}
		catch (IOException ex)
		{
		}
	}
}
