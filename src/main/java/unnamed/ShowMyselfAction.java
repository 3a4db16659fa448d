package unnamed;

import java.util.Vector;

import main.GameMidlet;

// Action: Show a menu with the player's own details
final class ShowMyselfAction implements Action {
    ShowMyselfAction(FarmScreen fs) { }

    public final void perform() {
        Vector items = new Vector();
        items.addElement(SocialScreen.getPlayerDetails(GameMidlet.localPlayer));
        // One tab with a null-filled tab array and one detail menu; the tab count must match
        // items.
        Ui.getInstance().show(new String[]{"Myself"}, new Vector[1], items);
        Ui.getInstance().open();
    }
}
