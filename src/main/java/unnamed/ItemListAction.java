package unnamed;

// Action: "Rich farmers" ranking (FriendsScreen tab 1)
final class ItemListAction implements Action {
    ItemListAction(FarmScreen fs) { }
    /**
     * Delegates to the friends screen singleton.
     */
    public final void perform() { FriendsScreen.getInstance().loadMessages(); }
}
