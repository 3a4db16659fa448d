package unnamed;

/**
 * An avatar part with its own 15 animation frames: image entry id and x/y offset of each frame.
 */
public final class AvatarPartAnimated extends AvatarPart
{
    public byte layer;
    public byte gender;
    public byte level;
    /**
     * The three arrays run in parallel, with one entry per frame.
     */
    public short frameIds[];
    public byte frameDx[];
    public byte frameDy[];
}
