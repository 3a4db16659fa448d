/*
 * Single method for handing an outgoing packet to a transport; SocketClient implements it by
 * queueing.
 */
package unnamed;

public interface PacketSender {
	public abstract void send(Packet packet);
}
