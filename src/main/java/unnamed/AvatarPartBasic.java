package unnamed;

/**
 * An avatar part that takes its frames from the animated part given by refIndex.
 */
public final class AvatarPartBasic extends AvatarPart
{
}
