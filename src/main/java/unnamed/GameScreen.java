package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;

/**
 * The table the local player sits at: one row per seat of RoomManager.players (the player to move
 * is marked) and the table notice. "Close" goes back to the table list.
 */
public final class GameScreen extends BaseScreen {
    private static GameScreen instance;
    /**
     * Set by the lobby packets when the table changed; the rows are rebuilt on the next paint.
     */
    public boolean dirty;
    private String[] rows = new String[0];

    public static GameScreen getInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }

    private GameScreen() {
        // LobbyPacketHandler.instance is read once, when the singleton is built.
        this.rightCommand = new MenuItem("Close", new TableListCallback(LobbyPacketHandler.instance));
    }

    /**
     * false once the table info has arrived: shows the table.
     */
    public final void setLoading(boolean loading) {
        // Only false does anything; true leaves the screen as it is.
        if (!loading) {
            this.dirty = true;
            this.enter();
        }
    }

    public final void paint(Graphics g) {
        // Rows are rebuilt at most once per dirty flag, from RoomManager.players.
        if (this.dirty) {
            this.dirty = false;
            this.rows = new String[RoomManager.players.size()];
            for (int i = 0; i < this.rows.length; i++) {
                Player player = (Player) RoomManager.players.elementAt(i);
                // An id of -1 never gets the turn mark, even when activePlayerId is also -1.
                this.rows[i] = (player.id != -1 && player.id == RoomManager.activePlayerId ? "> " : "") + player.name + (player.ready ? "  Ready" : "");
            }
        }
        TitleBar bar = TitleBar.getInstance();
        bar.show("Table " + RoomManager.tableId, Dialog.screenWidth - 20, Dialog.screenHeight - BaseScreen.softKeyHeight - 20);
        bar.paint(g);
        for (int i = 0; i < this.rows.length; i++) {
            // Rows start 24 px below the bar top and are 20 px apart.
            Fonts.normal.drawString(g, this.rows[i], bar.x + 6, bar.y + 24 + i * 20, 0);
        }
        // The notice sits 2 px above the bar's bottom edge.
        Fonts.small.drawString(g, RoomManager.notice, bar.x + 6, bar.y + bar.height - Fonts.small.getHeight() - 2, 0);
        super.paint(g);
    }
}
