/*
 * Clears the screen and shows the clothing shop main menu; the social screen argument is ignored.
 */
package unnamed;

import main.Dialog;

final class ExitGameAction implements Action {

    ExitGameAction(SocialScreen ss) {
    }

    public final void perform() {
        Dialog.clearScreen();
        ClothingShop.getInstance();
        ClothingShop.showMainMenu();
    }
}
