/*
 * Menu choice shown while registering; it leaves registration mode so the form returns to login.
 */
package unnamed;

final class ReturnAction implements Action
{
  private LoginScreen screen;
  
  ReturnAction(final LoginScreen screen) {
      this.screen = screen;
  }
  
  public final void perform() {
      LoginScreen.clearRegistering(this.screen, false);
  }
}
