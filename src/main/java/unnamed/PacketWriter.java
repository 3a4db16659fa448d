/*
 * Writer loop on its own thread while the client is connected: every 10 ms, once encryption is on,
 * it writes all queued packets oldest first. Packets queued before the key arrives, or left when
 * the connection ends, wait in the queue, which the client reuses on its next connection.
 */
package unnamed;

import java.util.Vector;

final class PacketWriter implements Runnable
{
	private SocketClient client;
	private final Vector queue;

	public PacketWriter(SocketClient c)
	{
		client = c;
		queue = new Vector();
	}

	public final void enqueue(Packet packet)
	{
		queue.addElement(packet);
	}

	public final void run()
	{
		while (client.connected) 
		{
			// Queued packets wait until the key exchange has finished.
			if(client.encrypted)
			{
				while (queue.size() > 0)
				{
					Packet packet = (Packet) queue.elementAt(0);
					queue.removeElementAt(0);
					SocketClient.sendPacket(client, packet);
				}
			}
			try
			{
				Thread.sleep(10L);
			}
			catch (InterruptedException e)
			{
			}
		}
	}
}
