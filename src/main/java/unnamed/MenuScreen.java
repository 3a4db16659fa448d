package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Dialog;

/**
 * Main menu after login: the city, the houses area, the farm, the four board games and the
 * options. Up and down move the selection, the centre key runs the entry.
 */
public final class MenuScreen extends BaseScreen {
    private static MenuScreen instance;
    private Vector items = new Vector();

    public static MenuScreen getInstance() {
        if (instance == null) {
            instance = new MenuScreen();
        }
        return instance;
    }

    private MenuScreen() {
        // Choice numbers follow item order: 0 city, 1 houses area, 2 farm, games from 3, options
        // last. choose depends on this layout.
        this.items.addElement(new MenuItem("City", new MenuChoiceAction(this, 0)));
        this.items.addElement(new MenuItem(MenuText.areaNames[0], new MenuChoiceAction(this, 1)));
        this.items.addElement(new MenuItem(MenuText.areaNames[5], new MenuChoiceAction(this, 2)));
        for (int i = 0; i < MenuText.gameNames.length; i++) {
            this.items.addElement(new MenuItem(MenuText.gameNames[i], new MenuChoiceAction(this, 3 + i)));
        }
        this.items.addElement(new MenuItem("Option", new MenuChoiceAction(this, 3 + MenuText.gameNames.length)));
        // The centre key sends -1, which runs whichever entry is selected.
        this.centerCommand = new MenuItem("Select", new MenuChoiceAction(this, -1));
    }

    /**
     * The server opened the city (-1 with screen 9): asks for the city area; the city screen
     * replaces this one when the area arrives.
     */
    public final void close() {
        SocialScreen.requestAreaRefresh();
    }

    public final void refresh() {
        // refresh always returns the selection to the first entry, City.
        this.selectedIndex = 0;
        this.enter();
    }

    /**
     * -1 runs the selected entry; 0 city, 1 houses area, 2 farm, then the board games
     * (SocialScreen.setMenuChoice), then the options.
     */
    final void choose(int choice) {
        if (choice == -1) {
            ((MenuItem) this.items.elementAt(this.selectedIndex)).action.perform();
        } else if (choice == 0) {
            ServerClient.getInstance().goToScreen(9);
        } else if (choice == 1) {
            ServerClient.getInstance().goToScreen(11);
        } else if (choice == 2) {
            ServerClient.getInstance().goToScreen(10);
        } else if (choice < 3 + MenuText.gameNames.length) {
            SocialScreen.getInstance().setMenuChoice(choice - 3);
        } else {
            OptionScreen.getInstance().show();
        }
    }

    public final void update() {
        // Up wins when both keys are held. The selection stops at either end and does not wrap.
        if (Dialog.keys[2] && this.selectedIndex > 0) {
            this.selectedIndex--;
        } else if (Dialog.keys[8] && this.selectedIndex < this.items.size() - 1) {
            this.selectedIndex++;
        }
        super.update();
    }

    public final void paint(Graphics g) {
        TitleBar bar = TitleBar.getInstance();
        bar.show("Menu", Dialog.screenWidth - 20, Dialog.screenHeight - BaseScreen.softKeyHeight - 20);
        bar.paint(g);
        for (int i = 0; i < this.items.size(); i++) {
            // Rows are 24 pixels apart, and the first row sits 22 pixels below the bar's top.
            int y = bar.y + 22 + i * 24;
            if (i == this.selectedIndex) {
                TitleBar.drawSelection(g, bar.x + 2, y, bar.width - 4, 24);
            }
            ((MenuItem) this.items.elementAt(i)).paint(g, bar.x + 4, y + 4);
        }
        super.paint(g);
    }
}
