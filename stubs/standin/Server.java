// Server stand-in (not the game's server): listens on this machine for the game client, one thread a
// connection, and keeps the game's little state in memory (World). Start: java standin.Server [port]
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class Server implements Runnable
{
    public static final int DEFAULT_PORT = 19128;
    final World world;
    private final ServerSocket listener;

    public Server(int port) throws IOException
    {
        world = new World();
        listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int port()
    {
        return listener.getLocalPort();
    }

    public void run()
    {
        try
        {
            while (true)
            {
                Socket s = listener.accept();
                new Thread(new Connection(this, s)).start();
            }
        }
        catch (IOException e)
        {
            // stopped
        }
    }

    public Server start()
    {
        Thread t = new Thread(this, "stand-in");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() throws IOException
    {
        listener.close();
        world.closeAll();
    }

    public static void main(String[] args) throws IOException
    {
        Server s = new Server(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stand-in server on 127.0.0.1:" + s.port());
        s.run();
    }
}
