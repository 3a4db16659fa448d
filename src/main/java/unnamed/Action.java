/*
 * A no-argument callback that menu items and dialogs run when picked.
 */
package unnamed;

public interface Action
{
    void perform();
}
