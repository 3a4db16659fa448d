package unnamed;

/**
 * Goes back to the login screen after the connection was lost.
 */
final class DisconnectedAction implements Action {

    DisconnectedAction() {
    }

    public final void perform() {
        LoginScreen.getInstance().enter();
    }
}
