package unnamed;

import main.Client;
import main.Dialog;
import main.GameMidlet;
import main.Peer;
import org.junit.Test;

public class ScratchFish14Test
{
    static void p(String s) { System.out.println("## " + s + " cur=" + Dialog.currentScreen + " stateId=" + GameState.stateId + " st=" + GameMidlet.localPlayer.state + " tethers=" + SocialScreen.tethers.size() + " alert=" + Client.alert()); }
    @Test
    public void explore() throws Exception
    {
        Client.start();
        Client.login("alice", "wonderland");
        Client.press(Client.FIRE);
        Client.frames(30);
        Shop.getInstance().sendAreaChange(13, -1);
        Client.frames(30);
        Peer bob = new Peer("bob", "builder");
        bob.send(50, (byte) 13, (byte) -1);
        bob.send(57, (byte) 2);
        Client.frames(10);
        Player b = GameState.findPlayer(bob.id);
        p("bob joined " + b + " st=" + (b == null ? -9 : b.state));
        bob.send(82);
        Client.waitFor("bob's tether", () -> TossGame.findHook(bob.id) != null);
        bob.send(57, (byte) 13);
        Tether t = TossGame.findHook(bob.id);
        for (int i = 0; i < 200 && !t.active; i++) { Client.frames(5); if (i % 10 == 0) p("phase=" + t.phase + " timer=" + t.timer + " pend=" + t.pendingAttach + " tip=" + t.displaySegments[12].x + "," + t.displaySegments[12].y + " bob=" + b.posX + "," + b.posY); }
        p("bitten active=" + t.active);
        bob.send(85, true);
        Client.waitFor("released", () -> t.released);
        p("released target=" + t.targetId);
        bob.send(84);
        Client.waitFor("removed", () -> TossGame.findHook(bob.id) == null);
        p("removed");
        // late watcher: bob casts, alice re-enters
        bob.send(82);
        Client.waitFor("bob's tether", () -> TossGame.findHook(bob.id) != null);
        Client.frames(20);
        Shop.getInstance().sendAreaChange(10, -1);
        Client.frames(20);
        p("in 10");
        Shop.getInstance().sendAreaChange(13, -1);
        Client.frames(20);
        Tether t2 = TossGame.findHook(bob.id);
        p("back in 13 hook=" + t2 + (t2 == null ? "" : " phase=" + t2.phase + " active=" + t2.active));
    }
}
