/*
 * Singleton lobby screen that shows one board's tables as a five-column grid over a tiled wood
 * background and lets the player join one. setGames must run before enter, because both lay out
 * the viewport from games. Tapping the highlighted cell runs Select, which goes through tryJoin's
 * checks. It then either sends the join directly or opens a password prompt, and the prompt's
 * action sends the join.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.Dialog;
import main.GameMidlet;

// Board/lobby screen for selecting game boards/tables
public final class BoardScreen extends BaseScreen {
    public static BoardScreen instance;

    /**
     * Picks which ban tile set enter loads, which table levels tryJoin refuses, and whether player
     * counts are drawn.
     */
    public static byte boardType = 1;
    /**
     * Its frames are 48x48 and are chosen by each table's level. It stays null until the first
     * enter, so loadResources reloads the other images until then.
     */
    private static TileSet banImage;
    private static Image lockIcon;
    private static Image playIcon;
    private static Image background;
    private int columns;
    Vector games;
    public byte boardId;
    private MenuItem selectCommand;
    private MenuItem menuCommand;
    private MenuItem closeCommand;
    /**
     * Holds the board number typed in the Go to board prompt. JoinBoardAction narrows it to a byte
     * when sending.
     */
    int pendingId;
    private int scrollX;
    private int scrollY;
    private int scrollOffset;

    public static BoardScreen getInstance() {
        if (instance == null) {
            instance = new BoardScreen();
        }
        return instance;
    }

    public final void enter() {
        this.leftCommand = this.menuCommand;
        this.centerCommand = this.selectCommand;
        this.rightCommand = this.closeCommand;
        this.selectedIndex = 0;
        Dialog.viewport.setMode(Viewport.GRID);
        this.layoutGames();
        Dialog.viewport.setSelection(0);
        // The ban set is reloaded on every enter, so a changed boardType takes effect the next
        // time the screen is entered.
        loadResources();
        ResourceLoader.open("/ongame.av");
        banImage = TileSet.load(new StringBuffer("ban").append(boardType).toString(), 48, 48);
        ResourceLoader.close();
        super.enter();
    }

    public static void loadResources() {
        if (banImage != null) return;
        ResourceLoader.open("/ongame.av");
        lockIcon = ResourceLoader.loadImage("lock");
        background = ResourceLoader.loadImage("wood");
        playIcon = ResourceLoader.loadImage("play");
        ResourceLoader.close();
    }

    public final void centerView() {
        this.scrollX = -Dialog.screenWidth;
        this.scrollY = -Dialog.screenHeight;
    }

    public BoardScreen() {
        this.columns = 5;
        this.menuCommand = new MenuItem("Menu", new BoardMenuAction(this));
        this.selectCommand = new MenuItem("Select", new BoardSelectAction(this));
        this.closeCommand = new MenuItem("Close", new BoardCloseAction(this));
        this.centerCommand = this.selectCommand;
    }

    protected final void showPasswordPrompt() {
        Dialog.inputScreen.show("Password", new JoinBoardAction(this), InputField.TEXT);
        Dialog.activeInput = Dialog.inputScreen;
    }

    protected final void tryJoin() {
        TableInfo item = (TableInfo)this.games.elementAt(this.selectedIndex);
        // Level 4 and up is refused on board type 1, and level 2 and up on type 0. Any other type
        // has no limit.
        boolean restricted = (boardType == 1 && item.level >= 4) || (boardType == 0 && item.level >= 2);
        if (restricted) {
            Dialog.showMessage("You can not join");
            return;
        }
        // The money check comes before the lock check, so a player without enough money is never
        // asked for a password.
        if (item.stake > GameMidlet.localPlayer.getMoney()) {
            Dialog.showMessage("Not enough money");
            return;
        }
        if (item.locked) {
            Dialog.inputScreen.show("Password:", new JoinWithPasswordAction(this), InputField.TEXT);
            Dialog.activeInput = Dialog.inputScreen;
            return;
        }
        RoomRequestSender.getInstance().joinTable(this.boardId, item.number, "");
        Dialog.showStatus("Join board...");
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, Dialog.screenWidth, Dialog.screenHeight);
        this.renderBoards(g);
        super.paint(g);
    }

    public final void renderBoards(Graphics g) {
        g.translate(0, 0);
        g.setClip(0, 0, Dialog.screenWidth, Dialog.screenHeight);
        g.translate(-Viewport.scrollX, -this.scrollOffset);
        // The offset follows the viewport only while this screen is current. The grid therefore
        // keeps its last position when it is drawn under another screen.
        if (Dialog.currentScreen == this) {
            this.scrollOffset = Viewport.scrollY;
        }
        // Background tiles are 64x24. For example, offset 50 with height 320 draws tile rows 2 to
        // 16, which leaves spare rows and columns past the screen edge.
        int row = this.scrollOffset / 24;
        while (row < this.scrollOffset / 24 + Dialog.screenHeight / 24 + 2) {
            int col = Viewport.scrollX / 64;
            while (col < Viewport.scrollX / 64 + Dialog.screenWidth / 64 + 2) {
                g.drawImage(background, col << 6, row * 24, 0);
                ++col;
            }
            ++row;
        }
        // Only cells in the visible rows are drawn. With offset 130, height 320 and 5 columns,
        // first is 10 and last is 40, and last is then clamped to the list size.
        int first = this.scrollOffset / 60 * this.columns;
        int last = first + Dialog.screenHeight / 60 * this.columns + this.columns;
        if (last > this.games.size()) {
            last = this.games.size();
        }
        int index = first;
        while (index < last) {
            // Cells are 60 pixels apart with a 20 pixel margin, so index 7 sits at column 2, row
            // 1, which is (140, 80).
            int x = index % this.columns * 60 + 20;
            int y = index / this.columns * 60 + 20;
            TableInfo item = (TableInfo)this.games.elementAt(index);
            banImage.drawFrame(item.level, x - 4, y - 4, Sprite.TRANS_NONE, 0, g);
            if (index == this.selectedIndex) {
                g.setColor(15530985);
                g.drawRect(x - 5, y - 5, 50, 50);
            }
            if (item.locked) {
                g.drawImage(lockIcon, x + 2, y + 2, 0);
            }
            Fonts.large.drawString(g, new StringBuffer().append(item.number).toString(), x + 20, y + 15, 2);
            if (item.stake > 0) {
                Fonts.small.drawString(g, item.label, x + 49, y + 42, 1);
            }
            if (item.playing) {
                g.drawImage(playIcon, x - 1, y + 34, 0);
            }
            if (boardType == 1 && item.playerCount < 4) {
                Fonts.small.drawString(g, new StringBuffer().append(item.playerCount).toString(), x + 4, y + 34, 0);
            }
            ++index;
        }
    }

    public final void update() {
        super.update();
    }

    public final void setGames(Vector games) {
        this.games = games;
        this.layoutGames();
        this.centerCommand = this.selectCommand;
    }

    public final void layoutGames() {
        // Rows are rounded up: 12 tables in 5 columns give 3 rows, for a content size of 320 by
        // 190. The visible height leaves 25 pixels free at the bottom.
        int rows = this.games.size() / this.columns;
        if (this.games.size() % this.columns != 0) {
            rows++;
        }
        Dialog.viewport.setLayout(20, 20, 60, 60, this.columns * 60 + 20, rows * 60 + 10, Dialog.screenWidth, Dialog.screenHeight - 25, this.games.size());
    }

    public final void onItemSelected(int index) {
        // The first tap only moves the highlight. Tapping the highlighted cell again runs the
        // center command, which is normally tryJoin.
        if (this.selectedIndex == index && this.centerCommand != null) {
            this.centerCommand.action.perform();
        }
        super.onItemSelected(index);
    }

    public final void decayScroll() {
        // Each step adds back half the distance, rounded down by the arithmetic shift. For
        // example, -240 moves to -120, -60, -30, -15, -8, -4, -2, then -1.
        if (this.scrollX != 0) {
            this.scrollX += -this.scrollX >> 1;
        }
        // The value -1 would stay at -1 forever, because 1 >> 1 is 0, so it is snapped to zero.
        if (this.scrollX == -1) {
            this.scrollX = 0;
        }
        if (this.scrollY != 0) {
            this.scrollY += -this.scrollY >> 1;
        }
        if (this.scrollY == -1) {
            this.scrollY = 0;
        }
    }

    static void goToBoard(BoardScreen screen) {
        Dialog.inputScreen.show("Go to board ...", new BoardNumberAction(screen), InputField.NUMBER);
        Dialog.activeInput = Dialog.inputScreen;
    }

    static void leaveBoard(BoardScreen screen) {
        Viewport viewport;
        (viewport = Dialog.viewport).active = false;
        // the tables' grid ends with them: Left/Right are the next screens' own (the shop's strip)
        viewport.setMode(Viewport.LIST);
        // The room screen is placed one screen width to the left so its own decay slides it back
        // in while the room list is on its way.
        RoomRequestSender.getInstance().requestRoomList();
        RoomScreen.getInstance().hideOffscreen();
        Dialog.showStatus("Getting room list");
    }
}
