/*
 * Left "Menu" command of the login screen; opens its main menu.
 */
package unnamed;

final class LoginMenuAction
  implements Action
{
  private LoginScreen screen;
  
  LoginMenuAction(LoginScreen screen)
  {
    this.screen = screen;
  }
  
  public final void perform()
  {
    this.screen.showMainMenu();
  }
}
