package unnamed;

/**
 * Action for the salon warning confirm; accepting it does nothing.
 */
final class NoOpCommand implements Action
{
    public final void perform()
    {
    }

    NoOpCommand(ClothingShop shop)
    {
    }
}
