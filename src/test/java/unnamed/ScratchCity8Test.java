package unnamed;

import main.Client;
import main.Dialog;
import main.GameMidlet;
import main.Peer;
import org.junit.Test;

public class ScratchCity8Test
{
    static void p(String s) { System.out.println("## " + s + " cur=" + Dialog.currentScreen + " alert=" + Client.alert() + " menu=" + Dialog.menuPanel.visible + " money=" + GameMidlet.localPlayer.getMoney()); }
    @Test
    public void explore() throws Exception
    {
        Client.start();
        Client.login("alice", "wonderland");
        Client.press(Client.FIRE);
        Client.waitFor("city", () -> Dialog.currentScreen == SocialScreen.getInstance() && GameState.stateId == 10);
        Peer bob = new Peer("bob", "builder");
        bob.send(-1, (byte) 9);
        bob.send(50, (byte) 10, (byte) -1);
        Client.waitFor("bob", () -> GameState.findPlayer(2) != null);
        bob.send(2, (short) (GameMidlet.localPlayer.posX + 10), (short) GameMidlet.localPlayer.posY, (byte) 0);
        Client.waitFor("sel", () -> SocialScreen.getInstance().rightCommand == GameState.pendingOverlay);
        Client.press(Client.RIGHT_SOFT);
        while (Dialog.menuPanel.selectedRow != 3) Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.frames(5);
        p("gift");
        Ui ui = Ui.getInstance();
        System.out.println("rows " + ui.panels[0].size() + " sel " + ui.selectedItem.label);
        Client.press(Client.FIRE);
        Client.frames(5);
        p("after fire");
        Client.press(Client.FIRE);
        Client.frames(10);
        p("after fire2");
        java.io.DataInputStream m = bob.receive(4);
        System.out.println("bob got 4: " + m.readInt() + " " + m.readInt() + " " + m.readShort() + " '" + m.readUTF() + "' " + m.readInt() + " " + m.readByte());
        Client.frames(10);
        p("end gold=" + GameMidlet.localPlayer.money[2] + " bob items " + GameState.findPlayer(2).items.size() + " st " + GameState.findPlayer(2).state);
        Client.frames(40);
        // view info
        Client.press(Client.RIGHT_SOFT);
        while (Dialog.menuPanel.selectedRow != 5) Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.waitFor("ui", () -> Dialog.currentScreen == Ui.getInstance());
        p("info");
        Client.press(Client.RIGHT_SOFT);
        Client.frames(3);
        // event
        Client.press(Client.FIRE);
        p("action menu");
        Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.waitFor("ev", () -> Client.alert() != null);
        p("events");
        Client.press(Client.FIRE);
        Client.waitFor("area", () -> SocialScreen.areaId == 4);
        p("in event");
        Client.press(Client.LEFT_SOFT);
        p("option menu");
    }
}
