package unnamed;

/**
 * Action that does nothing; the constructor argument is ignored.
 */
final class EmptyAction implements Action {

    EmptyAction(SocialScreen ss) {
    }

    public final void perform() {
    }
}
