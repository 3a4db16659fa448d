package unnamed;

/**
 * "Close" soft key of the tabbed panel.
 */
final class CloseUiAction implements Action {
    private Ui ui;

    CloseUiAction(Ui ui) {
        this.ui = ui;
    }

    public final void perform() {
        // The panel handles its own closing; this action only forwards the key.
        this.ui.close();
    }
}
