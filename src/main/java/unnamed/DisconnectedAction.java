package unnamed;

/**
 * Goes back to the login screen after the connection was lost.
 */
final class DisconnectedAction implements Action {

    DisconnectedAction() {
    }

    public final void perform() {
        // Entered first; the back action then runs on the login screen itself.
        LoginScreen.getInstance().enter();
        // the server list of the last log-in closes, the Menu key comes back
        new BackAction(LoginScreen.getInstance()).perform();
    }
}
