/*
 * Second step of the cache prompt: reports the deletion, then empties the item data store.
 */
package unnamed;

import main.Dialog;

final class ConfirmDeleteCacheAction implements Action {
    ConfirmDeleteCacheAction(final DeleteCacheAction deleteCacheAction) {
    }

    @Override
    public void perform() {
        Dialog.showMessage("Already Delete cache");
        ItemDataStore.clear();
    }
}
