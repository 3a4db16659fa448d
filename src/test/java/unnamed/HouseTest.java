package unnamed;

import static org.junit.Assert.assertEquals;

import main.Client;
import main.Dialog;
import main.GameMidlet;
import org.junit.BeforeClass;
import org.junit.Test;

public class HouseTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Client.start();
        Client.login("alice", "wonderland");
    }

    @Test
    public void entersTheHousesArea()
    {
        Client.waitFor("the data", () -> ItemDataStore.items != null && Dialog.currentScreen == MenuScreen.getInstance());
        Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.waitFor("the houses area", () -> Dialog.currentScreen == SocialScreen.getInstance() && GameState.stateId == 21 && !Dialog.waitForm.visible);
        System.out.println("area " + GameMidlet.localPlayer.areaId + " pos " + GameMidlet.localPlayer.posX + "," + GameMidlet.localPlayer.posY);
        for (int i = 0; i < 20 && !Dialog.menuPanel.visible; i++)
            Client.press(Client.UP);
        System.out.println("menu " + Dialog.menuPanel.visible + " pos " + GameMidlet.localPlayer.posX + "," + GameMidlet.localPlayer.posY);
        Client.press(Client.FIRE);
        Client.waitFor("the house", () -> Dialog.currentScreen == HouseScreen.getInstance() && !Dialog.waitForm.visible);
        System.out.println("items " + GameState.worldItems.size() + " entities " + GameState.entities.size() + " state " + GameState.stateId + " cells " + GameState.cells.length);
    }
}
