package unnamed;

import java.util.Vector;

import main.Dialog;

/**
 * Money panel: tab "Recharge money" lists the recharge options of packet -23 (label, SMS text,
 * number), tab "Transfer money" the two transfer directions between the main and the farm
 * account.
 */
public final class FriendManager2 {
    private static FriendManager2 instance;
    /**
     * 0 shows the panel again, 1 asks for a transfer amount (OpenAmountPrompt).
     */
    public int mode;
    /**
     * Account a transfer takes from: 0 main, 1 farm.
     */
    public int currency;
    private Vector friends = new Vector();
    private BaseScreen parentScreen;

    /**
     * Created on first call; later calls return the same instance.
     */
    public static FriendManager2 getInstance() {
        if (instance == null) {
            instance = new FriendManager2();
        }
        return instance;
    }

    public final void setFriends(Vector friends) {
        this.friends = friends;
    }

    /**
     * The screen to return to on close; shows the panel.
     */
    public final void setParentScreen(BaseScreen screen) {
        this.parentScreen = screen;
        // Setting the parent also rebuilds and shows the panel, so setFriends must come first for
        // the list to be current.
        this.reloadList();
    }

    public final void reloadList() {
        Vector options = new Vector();
        // One entry per recharge record; an empty vector gives an empty first tab.
        for (int i = 0; i < this.friends.size(); i++) {
            Friend friend = (Friend) this.friends.elementAt(i);
            options.addElement(new MenuItem(friend.name, new RechargeAction(this, friend)));
        }
        Vector transfers = new Vector();
        for (int i = 0; i < MenuText.accountModes.length; i++) {
            transfers.addElement(new MenuItem(MenuText.accountModes[i], new TransferAction(this, i)));
        }
        Ui.clearInfo();
        Ui.getInstance().show(new String[] { MenuText.menuOptions[0], MenuText.menuOptions[1] }, new Vector[] { options, transfers }, null);
    }

    public final void show(String text) {
        Dialog.showMessage(text);
    }

    public final void close() {
        Ui.getInstance().close();
        // parentScreen must be set before close, or this throws NullPointerException.
        this.parentScreen.enter();
    }
}
