package unnamed;

/**
 * Gift list entry for giving flowers; when selected, the info box says so.
 */
final class PurchaseEntry extends MenuItem {
    PurchaseEntry(SocialScreen screen, String label, Action action) {
        super(label, action);
    }

    public final void update() {
        // The info text is replaced only when info is requested while this entry is selected.
        if (Ui.infoRequested && Ui.getInstance().selectedItem == this) {
            Ui.clearInfo();
            Ui.addInfo("Flowers");
        }
    }
}
