/*
 * Singleton screen that lists rooms grouped by tier inside a title bar, drawn over the world view.
 * setRooms sorts the server's list by tier, puts a header row (id -1) before each tier and orders
 * rooms by id within it, so selection starts at index 1. Tapping the highlighted row runs the
 * center command, which is normally joinRoom and requests that room's tables. scrollX slides the
 * whole panel sideways and is halved toward zero on each update.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Dialog;

// Room/lobby screen
public final class RoomScreen extends BaseScreen {
    public static RoomScreen instance;

    private static Image roomIcon;
    public static TileSet statIcons;
    private Vector rooms;
    private MenuItem menuCommand = new MenuItem("Menu", new RoomMenuAction(this));
    private MenuItem closeCommand;
    private MenuItem selectCommand;
    public static String roomName;
    private int scrollX;

    static {
        // This runs once when the class loads, so the icons exist before the first paint. Status
        // frames are 16x16.
        ResourceLoader.open("/ongame.av");
        roomIcon = ResourceLoader.loadImage("room");
        statIcons = TileSet.load("stat", 16, 16);
        ResourceLoader.close();
    }

    public static RoomScreen getInstance() {
        if (instance == null) {
            instance = new RoomScreen();
        }
        return instance;
    }

    public final void hideOffscreen() {
        this.scrollX = -Dialog.screenWidth;
    }

    public final void showOffscreen() {
        // Places the panel two widths to the right. At width 240, the value 480 decays through
        // 240, 120, 60, 30, 15, 7, 3 and 1 to 0.
        this.scrollX = Dialog.screenWidth << 1;
    }

    public final void enter() {
        super.enter();
        // Whenever any rooms are present, index 0 is a tier header, so selection starts on the
        // first room below it.
        this.selectedIndex = 1;
        this.centerCommand = this.selectCommand;
        this.leftCommand = this.menuCommand;
        this.rightCommand = this.closeCommand;
        this.refreshTitle();
    }

    public RoomScreen() {
        this.selectCommand = new MenuItem("Select", new RoomSelectAction(this));
        this.closeCommand = new MenuItem("Close", new RoomLeaveAction(this));
        this.centerCommand = this.selectCommand;
        this.refreshTitle();
    }

    public final void refreshTitle() {
        // This acts only while this screen is current, so it has no effect when called from the
        // constructor.
        if (Dialog.currentScreen == this) {
            TitleBar.getInstance().show(new StringBuffer("Room  ").append(roomName).toString(), Dialog.screenWidth - 40, Dialog.screenHeight - 40);
            Dialog.viewport.setLayout(TitleBar.getInstance().x, TitleBar.getInstance().y + 20, TitleBar.getInstance().width, rowHeight, TitleBar.getInstance().width, this.rooms.size() * rowHeight, TitleBar.getInstance().width, TitleBar.getInstance().height - 34, this.rooms.size());
        }
    }

    public final void showMenu() {
        Vector options;
        (options = new Vector()).addElement(new MenuItem("View information", new RoomInfoAction(this)));
        options.addElement(new MenuItem("Top Player", new TopPlayerAction(this)));
        options.addElement(new MenuItem("Rich man", new RichManAction(this)));
        options.addElement(new MenuItem("Friend", new RoomFriendsAction(this)));
        Dialog.menuPanel.show(options, 0);
    }

    protected final void closeRoomList() {
        // Hands over to FriendsScreen's selection with no action attached. It also clears the
        // center command, so tapping a room row no longer joins it.
        FriendsScreen.getInstance().showSelect((Action) null);
        this.centerCommand = null;
    }

    protected final void joinRoom() {
        byte roomId;
        // Header rows carry id -1 and are not rooms, so selecting one does nothing.
        if ((roomId = ((RoomRow)this.rooms.elementAt(this.selectedIndex)).id) == -1) {
            return;
        }
        RoomRequestSender.getInstance().requestTables(roomId);
        Dialog.closeDialog();
    }

    public final void paint(Graphics g) {
        this.renderRooms(g);
        super.paint(g);
    }

    public final void renderRooms(Graphics g) {
        Dialog.worldView.paint(g);
        Dialog.paintFloatingTexts(g);
        g.translate(this.scrollX, 0);
        // The list is hidden while an input prompt is open. The world view and floating texts are
        // still drawn.
        if (Dialog.activeInput == null) {
            TitleBar.getInstance().paint(g);
            g.translate(TitleBar.getInstance().x, TitleBar.getInstance().y + 20);
            g.setClip(0, 1, TitleBar.getInstance().width, TitleBar.getInstance().height - 26);
            g.translate(0, -Viewport.scrollY);
            // Centers the text vertically in a row. Drawing runs from the row under the scroll
            // offset to one row past a screen's worth, clamped to the list size.
            int textOffset = (rowHeight - Fonts.normal.getHeight()) / 2;
            int index = Viewport.scrollY / rowHeight;
            int last = index + (Dialog.screenHeight - 40) / rowHeight + 1;
            if (last > this.rooms.size()) {
                last = this.rooms.size();
            }
            int rowY = index * rowHeight + 4;
            while (index < last) {
                if (index == this.selectedIndex) {
                    TitleBar.drawSelection(g, 5, rowY, Dialog.screenWidth - 50, rowHeight);
                }
                RoomRow room = (RoomRow)this.rooms.elementAt(index);
                if (room.id == -1) {
                    // Tier header row
                    Fonts.normal.drawString(g, MenuText.roomNames[room.tier], 15, rowY + 1, 0);
                    // Header rows take one extra pixel of height, for the divider drawn under the
                    // tier name.
                    TitleBar.fillRect(4, rowY + 17, Dialog.screenWidth - 48, 1, 6728277, g);
                    rowY += rowHeight + 1;
                } else {
                    g.drawImage(roomIcon, 13, rowY + rowHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                    Fonts.normal.drawString(g, new StringBuffer("Room ").append(room.id).toString(), 29, rowY + textOffset, 0);
                    if (room.status >= 0 && room.status <= 2) {
                        statIcons.drawFrame(room.status, TitleBar.getInstance().width - 25, rowY + textOffset, 0, 0, g);
                    }
                    rowY += rowHeight;
                }
                ++index;
            }
        }
        Dialog.paintFloatingTexts(g);
    }

    public final void update() {
        this.decayScroll();
        super.update();
    }

    public final void decayScroll() {
        if (this.scrollX != 0) {
            this.scrollX += -this.scrollX >> 1;
        }
        // The value -1 is a fixed point of the halving step, so it is snapped to zero. Positive
        // offsets reach zero on their own.
        if (this.scrollX == -1) {
            this.scrollX = 0;
        }
    }

    // Sorts the rooms by tier and inserts a header row before each tier
    public final void setRooms(Vector roomList) {
        int i = 0;
        this.rooms = new Vector();
        byte lastTier = -1;
        // An empty list gives high -1, so the sort does nothing and rooms stays empty. The sort is
        // not stable, which does not matter because the loop below orders each tier by id.
        RoomScreen.quickSort(roomList, 0, roomList.size() - 1);
        while (i < roomList.size()) {
            int pos;
            RoomRow room = (RoomRow)roomList.elementAt(i);
            byte tier = room.tier;
            // A header is added each time the tier rises, which relies on the sort. A room with
            // tier -1 or lower gets no header, because lastTier starts at -1.
            if (lastTier < tier) {
                this.rooms.addElement(new RoomRow((byte)-1, (byte)0, tier));
                lastTier = tier;
            }
            // Walks back past rooms with larger ids, stopping at the tier's header, and inserts
            // after that spot. For example, tier-1 ids 5 then 3 give [H1, 3, 5], and a tier-2 id 4
            // then appends H2 and 4.
            pos = this.rooms.size() - 1;
            while (pos > 0) {
                RoomRow existing;
                if ((existing = (RoomRow)this.rooms.elementAt(pos)).id == -1 || existing.id <= room.id) break;
                --pos;
            }
            this.rooms.insertElementAt(room, pos + 1);
            ++i;
        }
        this.selectedIndex = 1;
        Dialog.viewport.setLayout(TitleBar.getInstance().x, TitleBar.getInstance().y + 20, TitleBar.getInstance().width, rowHeight, TitleBar.getInstance().width, this.rooms.size() * rowHeight, TitleBar.getInstance().width, TitleBar.getInstance().height, this.rooms.size());
        TitleBar.getInstance().show(new StringBuffer("Room  ").append(RoomScreen.roomName).toString(), Dialog.screenWidth - 40, Dialog.screenHeight - 40);
    }

    public final void onItemSelected(int index) {
        // Unlike the board screen, running the center command here also needs Dialog.active to be
        // set.
        if (Dialog.active && this.selectedIndex == index && this.centerCommand != null) {
            this.centerCommand.action.perform();
        }
        super.onItemSelected(index);
    }

    // Quicksort by tier, using the last element as pivot
    private static void quickSort(Vector rooms, int low, int high) {
        // Recurses on the left part and loops on the right part by moving low past the pivot. The
        // pivot at high stops the left scan. For example, tiers [2, 0, 1] use pivot 1: one swap
        // gives [0, 2, 1], and the final swap gives [0, 1, 2].
        while (high - low > 0) {
            byte pivot = ((RoomRow)rooms.elementAt(high)).tier;
            int end = high;
            int left = low - 1;
            int right = end;
            while (true) {
                ++left;
                if (((RoomRow)rooms.elementAt(left)).tier < pivot) continue;
                while (right > 0) {
                    --right;
                    if (((RoomRow)rooms.elementAt(right)).tier <= pivot) break;
                }
                if (left >= right) break;
                RoomScreen.swapElements(rooms, left, right);
            }
            int split = left;
            RoomScreen.swapElements(rooms, left, end);
            RoomScreen.quickSort(rooms, low, split - 1);
            low = split + 1;
        }
    }

    private static void swapElements(Vector src, int a, int b) {
        Object saved = src.elementAt(b);
        src.setElementAt(src.elementAt(a), b);
        src.setElementAt(saved, a);
    }
}
