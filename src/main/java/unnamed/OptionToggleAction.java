package unnamed;

/**
 * A row of the settings: steps that setting to its next value.
 */
final class OptionToggleAction implements Action {
    private OptionScreen screen;
    private final int index;

    OptionToggleAction(OptionScreen screen, int index) {
        this.screen = screen;
        this.index = index;
    }

    public final void perform() {
        // The index is fixed at construction and matches the row's place in the panel.
        this.screen.toggle(this.index);
    }
}
