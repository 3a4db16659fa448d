/*
 * Opens the socket connection on its own thread: it starts a 20-second timeout watcher, opens the
 * socket and both data streams, starts the writer and reader threads, stamps connectTime and
 * writes a type -27 packet. If opening fails, it waits half a second and then, unless the watcher
 * has already timed out, disconnects and tells the listener.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

final class ConnectTask implements Runnable {
	final SocketClient client;
	private final String host;

	ConnectTask(SocketClient client, String host) {
		this.client = client;
		this.host = host;
	}

	public final void run() {
		SocketClient.timedOut = false;
		(new Thread(new TimeoutWatcher(this))).start();
		client.connecting = true;
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		client.connected = true;
		try {
			System.out.println((new StringBuilder(">")).append(host).append(
					"<").toString());
			SocketClient.setSocket(client, (SocketConnection) Connector.open(host));
            SocketClient.setOut(client, SocketClient.getSocket(client).openDataOutputStream());
            client.in = SocketClient.getSocket(client).openDataInputStream();
            (new Thread(SocketClient.getWriter(client))).start();
            client.readerThread = new Thread(new PacketReader(client));
            client.readerThread.start();
            client.connectTime = System.currentTimeMillis();
			// Written directly rather than queued, because the writer holds its queue until the
			// reader gets the -27 reply and turns encryption on.
			SocketClient.sendPacket(client, new Packet((byte) -27));
			client.connecting = false;
			return;
		} catch (Exception _ex) {
		}
		try {
			Thread.sleep(500L);
		} catch (InterruptedException ex) {
		}
		// The watcher has already called onConnectFailed, so returning here avoids a second
		// report.
		if (SocketClient.timedOut) {
			return;
		} else {
			System.out.println((new StringBuilder("cannot connect to ")).append(
					host).toString());
			if (client.listener != null) {
				client.disconnect();
				client.listener.onConnectFailed();
			}
			return;
		}
	}
}
