/*
 * Flips the login screen's remember-password flag and its button label.
 */
package unnamed;

final class RememberAction
  implements Action
{
  private LoginScreen screen;
  
  RememberAction(LoginScreen screen)
  {
    this.screen = screen;
  }
  
  public final void perform()
  {
    this.screen.toggleRemember();
  }
}
