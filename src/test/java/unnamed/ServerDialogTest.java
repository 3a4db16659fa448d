/*
 * Logs bob into the city, then twice opens the city menu's second row (Give game to..) and waits
 * for the SMS prompt: the first prompt is declined and must close without another alert, and the
 * second is accepted, which must end in the alert "Sending message failed".
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import main.Client;
import main.Dialog;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServerDialogTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Client.start();
        Client.login("bob", "builder");
        Client.press(Client.FIRE);
        // The menu presses below only act once the city screen is current and its wait form is
        // hidden.
        Client.waitFor("the city", () -> Dialog.currentScreen instanceof SocialScreen && !Dialog.waitForm.visible);
    }

    @Test
    public void giveGameAsksToSendTheServersSmsAndBillingAnswersUnpaid()
    {
        // city Menu: Option, Give game to.., Other game, Exit
        for (int answer = 0; answer < 2; answer++)
        {
            Client.press(Client.LEFT_SOFT);
            Client.press(Client.DOWN);
            Client.press(Client.FIRE);
            Client.waitFor("the SMS prompt (-54)", () -> "Give game to..".equals(Client.alert()));
            if (answer == 0)
            {
                // RIGHT moves the prompt's choice from its first option to the second, No.
                Client.press(Client.RIGHT);
                Client.press(Client.FIRE);
                assertNull("No sends nothing", Client.alert());
            }
        }
        // FIRE on the second prompt's first option accepts the send.
        Client.press(Client.FIRE);
        assertEquals("Sending message failed", Client.alert());
    }
}
