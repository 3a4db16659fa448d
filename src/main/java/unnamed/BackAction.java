/*
 * Leaves the city list and returns the login screen to its form: Menu as the left command, row 0
 * selected, focus on the account field.
 */
package unnamed;

final class BackAction
  implements Action
{
  private LoginScreen screen;
  
  BackAction(LoginScreen screen)
  {
    this.screen = screen;
  }
  
  public final void perform()
  {
    LoginScreen.clearChecking(this.screen, false);
    this.screen.leftCommand = this.screen.homeMenu;
    this.screen.selectedOption = 0;
    this.screen.accountField.setFocused(true);
    this.screen.passwordField.setFocused(false);
  }
}
