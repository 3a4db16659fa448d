/*
 * Menu action whose perform leaves the farm through the static FarmScreen.leaveFarm.
 */
package unnamed;

// Action: Leave farm
final class LeaveFarmAction implements Action {
    private FarmScreen farm;
    LeaveFarmAction(FarmScreen screen) { farm = screen; }
    public final void perform() { FarmScreen.leaveFarm(); }
}
