package unnamed;

import main.Client;
import main.Dialog;
import main.GameMidlet;
import org.junit.Test;

public class H7DbgTest
{
    static void st(String s) {
        System.out.println("DBG " + s + ": screen " + Dialog.currentScreen + " input " + Dialog.activeInput + " menu " + Dialog.menuPanel.visible + " alert " + Client.alert() + " wait " + Dialog.waitForm.visible + " sel " + ItemDataStore.selectedId + " wt " + waitText() + " handler " + ServerMessageHandler.getInstance().activeHandler + " conn " + SocketClient.getInstance().connected);
    }
    static String waitText() { try { java.lang.reflect.Field f = Dialog.waitForm.getClass().getDeclaredField("title"); f.setAccessible(true); return (String) f.get(Dialog.waitForm);} catch (Exception e) { return "?"; } }
    @Test
    public void flow() throws Exception
    {
        Client.start();
        int port = Client.server.port();
        Client.login("alice", "wonderland");
        Client.press(Client.FIRE);
        Client.waitFor("city", () -> Dialog.currentScreen == SocialScreen.getInstance());
        st("city");
        Client.server.stop();
        Client.waitFor("disc", () -> Client.alert() != null);
        st("disc");
        Client.press(Client.FIRE);
        st("after ok");
        Client.server = new standin.Server(port).start();
        Client.frames(5);
        Client.press(Client.FIRE);
        Client.frames(20);
        st("relogin");
        Client.press(Client.FIRE);
        Client.frames(20);
        st("relogin2");
        Client.press(Client.FIRE);
        Client.frames(20);
        st("relogin3");
    }
}
