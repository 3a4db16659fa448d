package unnamed;

import java.util.Vector;

/**
 * The settings of MenuText.settingNames as a one-tab panel; selecting a row steps its value. The
 * values are kept in the record "options".
 */
public final class OptionScreen {
    private static OptionScreen instance;
    /**
     * One value per setting: an index into its names, or into MenuText.soundLevels for Sound.
     * Read where their subject is: Name by Player.paint, Show way as GameState.markerMode (1
     * shows the way marker), Sound by WorldView.playSound, Affect by Dialog.paintFloatingTexts; the
     * others are only kept.
     */
    public static byte[] values;
    private Vector items = new Vector();

    public static OptionScreen getInstance() {
        if (instance == null) {
            instance = new OptionScreen();
        }
        return instance;
    }

    static {
        // A missing record gives every setting its first value, zero.
        values = Util.readRecord("options");
        if (values == null) {
            values = new byte[MenuText.settingNames.length];
        }
        // Setting 1 is inverted: value 0 gives markerMode 1, and value 1 gives 0.
        GameState.markerMode = 1 - values[1];
    }

    private OptionScreen() {
        for (int i = 0; i < MenuText.settingNames.length; i++) {
            this.items.addElement(new MenuItem("", new OptionToggleAction(this, i)));
            this.setLabel(i);
        }
    }

    public final void show() {
        Ui.clearInfo();
        Ui.getInstance().show(new String[] { "Option" }, new Vector[] { this.items }, null);
    }

    final void toggle(int index) {
        // An empty first name marks the sound row, which cycles through every sound level. Other
        // rows flip between 0 and 1.
        int count = MenuText.settingNames[index][0].equals("") ? MenuText.soundLevels.length : 2;
        // With three sound levels, the value runs 0, 1, 2, 0.
        values[index] = (byte) ((values[index] + 1) % count);
        this.setLabel(index);
        GameState.markerMode = 1 - values[1];
        // Each change is written at once, so the record always holds the current values.
        Util.writeRecord("options", values);
    }

    private void setLabel(int index) {
        String[] names = MenuText.settingNames[index];
        // names[2] is the row title. names[0] and names[1] name the two values.
        String value = names[0].equals("") ? MenuText.soundLevels[values[index]] : names[values[index]];
        ((MenuItem) this.items.elementAt(index)).label = names[2] + ": " + value;
    }
}
