package unnamed;

public interface NetworkListener
{
	public abstract void onPacket(Packet packet);

	public abstract void onConnected();

	public abstract void onDisconnected();
}
