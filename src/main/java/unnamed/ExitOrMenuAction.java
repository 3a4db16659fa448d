/*
 * Clears the screen, then in area 10 asks the server to change to area 9; in any other area it
 * shows the clothing shop main menu.
 */
package unnamed;

import main.Dialog;

final class ExitOrMenuAction implements Action {

    ExitOrMenuAction(SocialScreen ss) {
    }

    public final void perform() {
        Dialog.clearScreen();
        if (GameState.areaId == 10) {
            CityRequestSender.getInstance().sendAreaChange(9, -1);
        } else {
            ClothingShop.getInstance();
            ClothingShop.showMainMenu();
        }
    }
}
