package unnamed;

/**
 * Soft-key action that opens the login main menu.
 */
final class OpenMenuAction2
  implements Action
{
  private LoginScreen screen;
  
  OpenMenuAction2(LoginScreen screen)
  {
    this.screen = screen;
  }
  
  public final void perform()
  {
    this.screen.showMainMenu();
  }
}
