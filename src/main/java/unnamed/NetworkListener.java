/*
 * Receives each decoded packet, connect failures and later drops from the socket client.
 */
package unnamed;

public interface NetworkListener
{
	public abstract void onPacket(Packet packet);

	public abstract void onConnectFailed();

	public abstract void onDisconnected();
}
