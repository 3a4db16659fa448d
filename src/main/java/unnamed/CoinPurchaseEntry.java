package unnamed;

/**
 * Gift list entry for buying coins; when selected, the info box says so.
 */
final class CoinPurchaseEntry extends MenuItem {
    CoinPurchaseEntry(SocialScreen screen, String label, Action action) {
        super(label, action);
    }

    public final void update() {
        // Runs on every update but only acts while info is requested and this entry is selected.
        if (Ui.infoRequested && Ui.getInstance().selectedItem == this) {
            Ui.clearInfo();
            Ui.addInfo("Coin(s)");
        }
    }
}
