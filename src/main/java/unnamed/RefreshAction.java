/*
 * Action that asks the owning manager to reload its list.
 */
package unnamed;

final class RefreshAction implements Action {
	private FriendManager2 owner;

	RefreshAction(FriendManager2 manager) {
		this.owner = manager;
	}

	public final void perform() {
		this.owner.reloadList();
	}
}
