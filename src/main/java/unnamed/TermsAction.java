/*
 * Opens the terms-and-agreements web page through the platform's URL handler.
 */
package unnamed;

import main.GameMidlet;

final class TermsAction implements Action {
    TermsAction(final LoginScreen loginScreen) {
    }

    @Override
    public void perform() {
        GameMidlet.openUrl("http://game.example/dieukhoan.htm");
    }
}
