package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Farm data loaded by FarmDataReader: seed types (indexed by seed id), animal types, farm items,
 * the image entries the seed animations draw and their images.
 */
public final class FarmData
{
    public static SeedType[] seedTypes = new SeedType[0];
    public static Vector animalTypes = new Vector();
    public static Vector items = new Vector();
    public static ImageEntry[] entries;
    public static Image[] images;
    // Id of the loaded farm data; -1 until it has arrived.
    public static byte loadedId = -1;

    /**
     * Back to the empty state with loadedId -1, as before any data arrived.
     */
    public static void clear()
    {
        seedTypes = new SeedType[0];
        animalTypes = new Vector();
        items = new Vector();
        entries = null;
        images = null;
        loadedId = -1;
    }

    public static SeedType findSeed(int id)
    {
        // Seed ids are array indexes; an out-of-range id gives null rather than throwing.
        if (id < 0 || id >= seedTypes.length)
            return null;
        return seedTypes[id];
    }

    public static AnimalType findAnimalType(int id)
    {
        // Linear search by id, since animal ids need not match positions; an unknown id gives
        // null.
        for (int i = 0; i < animalTypes.size(); i++)
        {
            AnimalType def = (AnimalType) animalTypes.elementAt(i);
            if (def.id == id)
                return def;
        }
        return null;
    }

    public static ItemInfo findItem(int id)
    {
        return ItemInfo.findItem(items, id);
    }
}
