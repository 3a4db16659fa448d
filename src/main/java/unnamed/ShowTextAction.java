/*
 * Action that passes a text fixed at construction to the owning manager's show method.
 */
package unnamed;

final class ShowTextAction implements Action {
	private FriendManager2 owner;
	private final String text;

	ShowTextAction(FriendManager2 manager, String text) {
		this.owner = manager;
		this.text = text;
	}

	public final void perform() {
		this.owner.show(this.text);
	}
}
