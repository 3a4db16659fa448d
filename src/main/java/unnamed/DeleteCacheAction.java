/*
 * Asks for confirmation before clearing the item cache; only the ConfirmDeleteCacheAction built
 * here does the clearing.
 */
package unnamed;

import main.Dialog;

final class DeleteCacheAction implements Action {
    DeleteCacheAction(final LoginScreen screen) {
    }

    @Override
    public void perform() {
        Dialog.showConfirm("Are you sure you want to delete cache memory? should only use when you cannot log in lots of time.",
                new ConfirmDeleteCacheAction(this));
    }
}
