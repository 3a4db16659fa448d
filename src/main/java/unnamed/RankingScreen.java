package unnamed;

import java.util.Vector;

/**
 * The local player's place in each ranking, shown as a one-tab panel.
 */
public final class RankingScreen {
    private static RankingScreen instance;

    public static RankingScreen getInstance() {
        if (instance == null) {
            instance = new RankingScreen();
        }
        return instance;
    }

    /**
     * rankings[i] is the place in the ranking MenuText.galleryTypes[i].
     */
    public final void show(int[] rankings) {
        Vector rows = new Vector();
        for (int i = 0; i < rankings.length; i++) {
            // Rankings past the known types get an empty name, so a row reads ": 5".
            String name = i < MenuText.galleryTypes.length ? MenuText.galleryTypes[i] : "";
            // Rows carry no action.
            rows.addElement(new MenuItem(name + ": " + rankings[i], null));
        }
        Ui.clearInfo();
        Ui.getInstance().show(new String[] { "Ranking" }, new Vector[] { rows }, null);
    }
}
