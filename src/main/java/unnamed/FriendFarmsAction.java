package unnamed;

// Action: farm menu "Friends", picks a friend's farm to visit
final class FriendFarmsAction implements Action {
    private FarmScreen farm;
    FriendFarmsAction(FarmScreen fs) { farm = fs; }
    /**
     * Forwards to the farm screen given at construction.
     */
    public final void perform() { farm.showFriendFarms(); }
}
