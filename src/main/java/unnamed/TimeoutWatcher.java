/*
 * Started by ConnectTask, it sleeps 20 seconds and, if the client is still connecting, closes the
 * socket, sets timedOut so ConnectTask's failure path stays silent, clears both flags and calls
 * onConnectFailed. An attempt that finished in time has cleared connecting, so nothing happens.
 */
package unnamed;

final class TimeoutWatcher implements Runnable
{

    public final void run()
    {
        try
        {
            Thread.sleep(20000L);
        }
        catch(InterruptedException interruptedexception) { }
        if(task.client.connecting)
        {
            try
            {
                SocketClient.getSocket(task.client).close();
            }
            catch(Exception exception) { }
            System.out.println("TIMEOUT");
            SocketClient.timedOut = true;
            task.client.connecting = false;
            task.client.connected = false;
            task.client.listener.onConnectFailed();
        }
    }

    private ConnectTask task;

    TimeoutWatcher(ConnectTask connectTask)
    {
        task = connectTask;
    }
}
