/*
 * One-method callback for processing a received packet.
 */
package unnamed;

public interface PacketHandler {
	public abstract void handle(Packet packet);
}
