/*
 * Menu choice that does nothing, so registration state stays unchanged.
 */
package unnamed;

final class DisagreeAction
  implements Action
{
  DisagreeAction(LoginScreen screen) {}

  public final void perform() {}
}
