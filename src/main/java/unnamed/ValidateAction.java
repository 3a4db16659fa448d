/*
 * Register button: runs the screen's field checks before the terms menu opens.
 */
package unnamed;

final class ValidateAction
  implements Action
{
  private LoginScreen screen;
  
  ValidateAction(LoginScreen screen)
  {
    this.screen = screen;
  }
  
  public final void perform()
  {
    this.screen.validateAndRegister();
  }
}
