/*
 * Login button: each press runs the screen's next login stage.
 */
package unnamed;

final class LoginAction
  implements Action
{
  private LoginScreen screen;
  
  LoginAction(LoginScreen screen)
  {
    this.screen = screen;
  }
  
  public final void perform()
  {
    this.screen.login();
  }
}
