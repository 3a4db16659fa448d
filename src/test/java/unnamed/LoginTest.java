package unnamed;

import static org.junit.Assert.assertEquals;

import main.Client;
import main.Dialog;
import main.GameMidlet;
import org.junit.BeforeClass;
import org.junit.Test;

public class LoginTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Client.start();
    }

    @Test
    public void logsInAndDownloadsTheData()
    {
        Client.login("alice", "wonderland");
        assertEquals(1, GameMidlet.localPlayer.id);
        assertEquals(50000, GameMidlet.localPlayer.getMoney());
        Client.waitFor("the avatar parts", () -> ItemDataStore.items != null);
    }
}
