/*
 * A singleton screen that lists players on one of three tabs: 0 is the friend list, 1 the rich
 * players and 2 the top players. Lists are requested through RoomRequestSender, and setFriends
 * takes each received Vector into the shared currentItems (and into friendList on tab 0) and lays
 * out the viewport. paint draws the visible 40-pixel rows over the parent screen. The commands are
 * MenuItems whose Action classes call back into this screen. enter records the screen showing at
 * that moment as parentScreen, and closeScreen returns to it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Dialog;

public final class FriendsScreen extends BaseScreen {

    private static FriendsScreen instance;
    /**
     * Painted beneath this list and re-entered on close; set in enter, showSelect and setFriends.
     */
    public BaseScreen parentScreen;
    /**
     * Also indexes MenuText.galleryTypes for the title shown in enter.
     */
    public int tab;
    /**
     * Page last requested for tab 1; requestNextPage asks for the page after it.
     */
    public int richPlayersPage;
    public int topPlayersPage;
    /**
     * 0 pages through requestRichPlayers, anything else through requestTopPlayers; set from setFriends.
     */
    private int listSource = 0;
    /**
     * Rows on screen. On tab 0 it is the same Vector as friendList, so a removal in deleteFriend
     * shows in both.
     */
    public static Vector currentItems = new Vector();
    private MenuItem deleteCommand;
    private MenuItem updateCommand;
    private MenuItem viewMoreCommand;
    private MenuItem messagingCommand;
    private MenuItem menuCommand;
    private MenuItem closeCommand;
    /**
     * Null until a list arrives in setFriends on tab 0; findFriendById, getFriendAt and addFriend
     * read it directly.
     */
    public static Vector friendList;
    /**
     * Horizontal offset of the selected row's label while it slides; direction 1 moves it left.
     */
    private int shakeOffset = 0;
    private int shakeDirection = 1;
    /**
     * Screen height minus 74, computed once; used as the scroll indicator's visible range and as
     * the height of the name clip.
     */
    private int visibleHeight;
    /**
     * 1 sends the deferred friend request and 2 requests a house once the friend list arrives; reset to 0
     * after each arrival.
     */
    public static byte pendingAction = 0;
    /**
     * Set when a friend list arrives on tab 0, and cleared again when that arrival leads on to the
     * house request.
     */
    public static boolean returning = false;

    public static FriendsScreen getInstance() {
        if (instance == null) {
            instance = new FriendsScreen();
        }
        return instance;
    }

    /**
     * Keeps a center command that is already set, such as Select from showSelect. Otherwise
     * messaging becomes the center command again after closeScreen has cleared it.
     */
    public final void enter() {
        selectedIndex = 0;
        leftCommand = menuCommand;
        rightCommand = closeCommand;
        parentScreen = Dialog.currentScreen;
        if (centerCommand == null) {
            centerCommand = messagingCommand;
        }
        TitleBar.getInstance().show(MenuText.galleryTypes[tab], Dialog.screenWidth - 40, Dialog.screenHeight - 40);
        super.enter();
        refreshList();
    }

    /**
     * Each row is 40 pixels high, so 7 items give a content height of 280 to scroll over
     * visibleHeight.
     */
    private void refreshList() {
        ScrollIndicator.getInstance().setRange(visibleHeight, currentItems.size() * 40, Viewport.scrollY);
        Dialog.viewport.setLayout(20, BaseScreen.titleHeight + 25, Dialog.screenWidth - 40, 40, Dialog.screenWidth - 40, currentItems.size() * 40, Dialog.screenWidth - 40, Dialog.screenHeight - BaseScreen.titleHeight * 3 - 20, currentItems.size());
    }

    public FriendsScreen() {
        menuCommand = new MenuItem("Menu", new OpenMenuAction(this));
        closeCommand = new MenuItem("Close", new CloseFriendsAction(this));
        updateCommand = new MenuItem("Update", new UpdateFriendsAction(this));
        viewMoreCommand = new MenuItem("View more", new ViewMoreAction(this));
        deleteCommand = new MenuItem("Delete friend", new DeleteFriendAction(this));
        messagingCommand = new MenuItem("Messaging", new MessagingAction(this));
        centerCommand = messagingCommand;
        tab = 0;
        // Messaging is the default center command, and the friend tab is selected first.
        visibleHeight = Dialog.screenHeight - 74;
    }

    /**
     * listSource picks the list to page through. The stored page number plus one is requested.
     */
    protected final void requestNextPage() {
        Dialog.showStatus("Get list..");
        if (listSource == 0) {
            RoomRequestSender.getInstance().requestRichPlayers(richPlayersPage + 1);
        } else {
            RoomRequestSender.getInstance().requestTopPlayers(topPlayersPage + 1);
        }
    }

    /**
     * Choosing the row that is already selected runs the center command, as long as the list has
     * items; every choice is then passed to the base class.
     */
    public final void onItemSelected(int i) {
        if (i == selectedIndex && centerCommand != null && currentItems.size() > 0) {
            centerCommand.action.perform();
        }
        super.onItemSelected(i);
    }

    /**
     * Reloads the shown page: the friend list on tab 0, otherwise the rich or top players page
     * chosen by listSource.
     */
    protected final void requestPage() {
        Dialog.showStatus("Get list..");
        if (tab == 0) {
            RoomRequestSender.getInstance().requestFriendList();
        } else if (listSource == 0) {
            RoomRequestSender.getInstance().requestRichPlayers(richPlayersPage);
        } else {
            RoomRequestSender.getInstance().requestTopPlayers(topPlayersPage);
        }
    }

    /**
     * Removes the friend locally right after asking the server, without waiting for an answer.
     * buildMenu offers this only on tab 0, with selectedIndex inside the list.
     */
    protected final void deleteFriend() {
        Actor friend = (Player) friendList.elementAt(selectedIndex);
        ServerClient.getInstance().removeFriend(friend.id);
        friendList.removeElementAt(selectedIndex);
        refreshList();
        Dialog.showMessage("Deleted " + friend.name + " Out of list");
    }

    /**
     * Update is always offered. Tabs 1 and 2 add View more, and View Achievement only in area 13.
     * Delete friend needs tab 0 and a selection in range. No menu opens while the list is empty.
     */
    protected final void buildMenu() {
        Vector v = new Vector();
        v.addElement(updateCommand);
        if (tab != 0) {
            if (GameState.areaId == 13) {
                v.addElement(new MenuItem("View Achievement", new ViewAchievementAction(this)));
            }
            v.addElement(viewMoreCommand);
        }
        if (tab == 0 && selectedIndex >= 0 && selectedIndex < currentItems.size()) {
            v.addElement(deleteCommand);
        }
        if (currentItems.size() > 0) {
            Dialog.menuPanel.show(v, 0);
        }
    }

    /**
     * The chat opens over parentScreen rather than over this list.
     */
    protected final void openChat() {
        if (selectedIndex >= 0 && selectedIndex < currentItems.size()) {
            Actor selected = (Player) currentItems.elementAt(selectedIndex);
            // shown first: show selects the newest tab, openTab then the friend's
            ChatWindow.getInstance().show(parentScreen);
            ChatWindow.getInstance().openTab(selected.id, selected.name);
        }
    }

    /**
     * The parent and title are painted first. Then the origin moves below the title, so rows start
     * at titleHeight + 25.
     */
    public final void paint(Graphics g) {
        g.setClip(0, 0, Dialog.screenWidth, Dialog.screenHeight);
        parentScreen.paint(g);
        TitleBar.getInstance().paint(g);
        g.translate(0, BaseScreen.titleHeight + 25);
        g.setClip(0, 0, Dialog.screenWidth, Dialog.screenHeight);
        ScrollIndicator.getInstance().draw(g, Dialog.screenWidth - 30, 0);
        // Only rows in view are drawn. With scrollY 85 the first is row 2, and on a 160-pixel
        // screen endIdx is 2 + 3 + 1 = 6, capped at the item count.
        int startIdx = Viewport.scrollY / 40;
        int endIdx = startIdx + (Dialog.screenHeight - 40) / 40 + 1;
        if (endIdx > currentItems.size()) {
            endIdx = currentItems.size();
        }
        int yOffset = 0 + startIdx * 40;
        for (int idx = startIdx; idx < endIdx; idx++) {
            // The clip is reset for each row because the name clip below narrows it; screens
            // narrower than 150 get 10 more pixels.
            g.setClip(0, 0, Dialog.screenWidth - 20, Dialog.screenHeight - 22 - 28 - BaseScreen.titleHeight + (Dialog.screenWidth < 150 ? 10 : 0));
            // Rows are drawn in content coordinates shifted up by the scroll, and the shift is
            // undone at the end of the row.
            g.translate(0, -Viewport.scrollY);
            if (idx == selectedIndex) {
                TitleBar.drawSelection(g, 25, yOffset + 2, Dialog.screenWidth - 50, 36);
            }
            Player friend = (Player) currentItems.elementAt(idx);
            if (friend.avatar != null) {
                friend.draw(g, 50, yOffset + 37, false);
            }
            g.setColor(TitleBar.colors[0]);
            int barWidth = (Dialog.screenWidth - 40) / 3;
            // One segment for every 5 percent, up to 20 in a third of the width. A 240-pixel
            // screen gives barWidth 66, so segments are 2 pixels wide and 3 apart, and 45% draws
            // 9.
            for (int b = 0; b < friend.levelProgress / 5; b++) {
                g.fillRect(65 + b * (barWidth / 20), yOffset + 22, barWidth / 20 - 1, 10);
            }
            int nameWidth = Dialog.screenWidth - 90;
            // The friend tab keeps 25 pixels on the right for the on or off mark.
            if (tab == 0) {
                nameWidth -= 25;
                Fonts.normal.drawString(g, friend.online ? "on" : "off", Dialog.screenWidth - 33, yOffset + 6, 1);
            }
            // The y of the clip is scrollY because of the translate above, so the clip covers the
            // visible rows.
            g.setClip(65, Viewport.scrollY, nameWidth, visibleHeight + 4);
            String label = friend.name + "   lv " + friend.level + "+" + friend.levelProgress + "%";
            int nameTextWidth = Fonts.normal.stringWidth(label);
            int scrollRange = nameTextWidth - nameWidth;
            // slide the selected label back and forth when it is wider than its column
            if (idx == selectedIndex &&
                    Fonts.normal.stringWidth(label) > nameWidth - 5) {
                // For a 150-pixel label in a 100-pixel column, scrollRange is 50. The offset falls
                // to -56, where it turns, then rises to 6 and turns again.
                if (shakeDirection == 1) {
                    shakeOffset--;
                    if (Math.abs(shakeOffset) > scrollRange + 5) {
                        shakeDirection = -1;
                    }
                } else {
                    shakeOffset++;
                    if (shakeOffset > 5) {
                        shakeDirection = 1;
                    }
                }
            }
            // Tabs 1 and 2 show the level label and status; the friend tab shows only the name.
            if (tab != 0) {
                Fonts.normal.drawString(g, label, 65 + (selectedIndex == idx ? shakeOffset : 0), yOffset + 6, 0);
                Fonts.small.drawString(g, friend.status, 65, yOffset + 22, 0);
            } else {
                Fonts.normal.drawString(g, friend.name, 65, yOffset + 6, 0);
            }
            yOffset += 40;
            g.translate(0, Viewport.scrollY);
        }
        super.paint(g);
    }

    public final void update() {
        super.update();
    }

    public final void addFriend(Player friend) {
        // Fails until the friend list has been loaded at least once. A friend just added (asking or
        // answering now) is online.
        friend.online = true;
        friendList.addElement(friend);
        refreshList();
    }

    public final void resetScroll() {
        ScrollIndicator.getInstance().setScroll(Viewport.scrollY, Viewport.scrollMax);
    }

    /**
     * The switch tests the field tab, not tabType. parentScreen changes only when another screen
     * is showing.
     */
    public final void setFriends(int tabType, Vector items, BaseScreen parent) {
        if (Dialog.currentScreen != getInstance()) {
            parentScreen = parent;
        }
        switch (tab) {
            case 0:
                returning = true;
                friendList = items;
                // Deferred action: 1 sends the friend request for SocialScreen.selectedPlayer, 2
                // leaves for the house request, and otherwise the list is entered unless it is
                // already showing.
                if (pendingAction == 1) {
                    SocialScreen.getInstance();
                    SocialScreen.requestFriend(SocialScreen.selectedPlayer);
                } else if (pendingAction == 2) {
                    returning = false;
                    Dialog.clearScreen();
                    HouseRequestSender.getInstance().requestHouseType(1);
                } else if (Dialog.currentScreen != this) {
                    enter();
                }
                pendingAction = 0;
                break;
        }
        currentItems = null;
        currentItems = items;
        // Each player's status and display are refreshed before the rows are drawn.
        for (int i = 0; i < currentItems.size(); i++) {
            Player player = (Player) currentItems.elementAt(i);
            player.refreshStatus();
            player.refresh();
        }
        // Kept for paging: 0 means rich players.
        listSource = tabType;
        selectedIndex = 0;
        // Lays out again, since enter above ran before currentItems was replaced.
        refreshMenu();
    }

    private void refreshMenu() {
        if (GameState.areaId == 10) {
            leftCommand = menuCommand;
        }
        rightCommand = closeCommand;
        refreshList();
    }

    /**
     * Tab 2 pages through requestTopPlayers starting from page 0.
     */
    public final void loadTopPlayers() {
        tab = 2;
        topPlayersPage = 0;
        Dialog.clearScreen();
        RoomRequestSender.getInstance().requestTopPlayers(topPlayersPage);
        // Lays out with the items already held until setFriends brings the new page.
        refreshMenu();
    }

    /**
     * Tab 1 pages through requestRichPlayers starting from page 0.
     */
    public final void loadRichPlayers() {
        tab = 1;
        richPlayersPage = 0;
        Dialog.clearScreen();
        RoomRequestSender.getInstance().requestRichPlayers(richPlayersPage);
        refreshMenu();
    }

    /**
     * Without a loaded list, the list is requested and setFriends enters the screen later. Select
     * is set last, and that later enter keeps it because the center command is not null.
     */
    public final void showSelect(Action action) {
        tab = 0;
        if (friendList == null) {
            Dialog.clearScreen();
            RoomRequestSender.getInstance().requestFriendList();
        } else {
            parentScreen = Dialog.currentScreen;
            currentItems = friendList;
            enter();
        }
        refreshMenu();
        if (action != null) {
            centerCommand = new MenuItem("Select", action);
        }
    }

    /**
     * A linear search by id that returns null when nothing matches. friendList must already be
     * loaded.
     */
    public static Player findFriendById(int id) {
        int size = friendList.size();
        for (int i = 0; i < size; i++) {
            Player friend = (Player) friendList.elementAt(i);
            if (friend.id == id) {
                return friend;
            }
        }
        return null;
    }

    /**
     * Returns null for an index at or past the end of the list.
     */
    public static Player getFriendAt(int idx) {
        if (idx < friendList.size()) {
            return (Player) friendList.elementAt(idx);
        }
        return null;
    }

    /**
     * All three commands are cleared so that the next enter restores the defaults. The viewport is
     * turned off before the parent screen comes back.
     */
    static void closeScreen(FriendsScreen screen) {
        screen.centerCommand = null;
        screen.rightCommand = null;
        screen.leftCommand = null;
        Dialog.viewport.active = false;
        screen.parentScreen.enter();
    }
}
