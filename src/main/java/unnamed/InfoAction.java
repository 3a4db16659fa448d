package unnamed;

import java.util.Vector;

import main.GameMidlet;

// Action: "Personal infomation", shows the player's own details
final class InfoAction implements Action {
    InfoAction(FarmScreen fs) { }

    public final void perform() {
        Vector items = new Vector();
        items.addElement(SocialScreen.getPlayerDetails(GameMidlet.localPlayer));
        // One tab with a null-filled tab array and one detail menu; the tab count must match
        // items.
        Ui.getInstance().show(new String[]{"Myself"}, new Vector[1], items);
    }
}
