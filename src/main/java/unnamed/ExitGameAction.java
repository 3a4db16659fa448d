package unnamed;

import main.Dialog;

/**
 * Leaves the game for the clothing shop main menu.
 */
final class ExitGameAction implements Action {

    ExitGameAction(GameState gs) {
    }

    public final void perform() {
        Dialog.clearScreen();
        ClothingShop.getInstance();
        ClothingShop.showMainMenu();
    }
}
