package unnamed;

/**
 * An avatar part that is never listed in the shops (refIndex -2).
 */
public final class AvatarPartExtended extends AvatarPart
{
}
