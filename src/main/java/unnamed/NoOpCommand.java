package unnamed;

/**
 * Action that does nothing: the salon warning's confirm and the angler card's entry. The
 * constructor argument is ignored.
 */
final class NoOpCommand implements Action
{
    public final void perform()
    {
    }

    NoOpCommand(ClothingShop shop)
    {
    }

    NoOpCommand(TossGame tossGame) {}
}
