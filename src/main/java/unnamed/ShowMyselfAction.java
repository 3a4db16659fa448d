package unnamed;

import java.util.Vector;

import main.GameMidlet;

// Action: Show a menu with the player's own details
final class ShowMyselfAction implements Action {
    ShowMyselfAction(FarmScreen fs) { }

    public final void perform() {
        Vector items = new Vector();
        items.addElement(SocialScreen.buildPlayerDetailMenu(GameMidlet.player));
        // One tab with a null-filled tab array and one detail menu; the tab count must match
        // items.
        Ui.getInstance().setTabs(new String[]{"Myself"}, new Vector[1], items);
        Ui.getInstance().show();
    }
}
