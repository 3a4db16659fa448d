package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Reads the farm data of packets -51 and -50 into FarmData.
 */
public final class FarmDataReader
{
    public static FarmDataReader instance = new FarmDataReader();

    // Farm data version from packet -50.
    public String version;

    public final void reset()
    {
        // Clears only the version; the loaded farm data stays.
        this.version = null;
    }

    // -51 data: short n, n x seed (UTF name, UTF label, short growHours, short witherHours, short price0, short price1, short productAmount, short productPrice, byte k, k x short frame entry);
    // short n, n x animal (short id, UTF name, UTF description, int price0, int price1, short growMinutes, int productPrice); short n, n x item (short id, int price0, int price1);
    // short n, n x image entry (short image, short srcX, short srcY, short width, short height); byte n, n x image (int length, PNG bytes).
    public final void loadData(byte[] data, byte world)
    {
        try
        {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            // A negative count throws NegativeArraySizeException, which passes the IOException
            // catch and leaves this method.
            SeedType[] seeds = new SeedType[in.readShort()];
            for (int i = 0; i < seeds.length; i++)
            {
                SeedType seed = new SeedType();
                seed.name = in.readUTF();
                seed.label = in.readUTF();
                seed.growHours = in.readShort();
                seed.witherHours = in.readShort();
                seed.prices[0] = in.readShort();
                seed.prices[1] = in.readShort();
                seed.productAmount = in.readShort();
                seed.productPrice = in.readShort();
                // The frame count is a single byte.
                seed.frameIndices = new short[in.readByte()];
                for (int j = 0; j < seed.frameIndices.length; j++)
                    seed.frameIndices[j] = in.readShort();
                seeds[i] = seed;
            }
            // Seeds, entries and images are replaced whole once read; a short read before that
            // leaves the old ones.
            FarmData.seedTypes = seeds;
            int count = in.readShort();
            // Animals and items are refilled in place, so a failure partway leaves them partly
            // read.
            FarmData.animalTypes.removeAllElements();
            for (int i = 0; i < count; i++)
            {
                AnimalType def = new AnimalType();
                def.id = in.readShort();
                def.name = in.readUTF();
                def.description = in.readUTF();
                def.prices[0] = in.readInt();
                def.prices[1] = in.readInt();
                def.growTime = in.readShort();
                def.productPrice = in.readInt();
                FarmData.animalTypes.addElement(def);
            }
            count = in.readShort();
            FarmData.items.removeAllElements();
            for (int i = 0; i < count; i++)
            {
                ItemInfo item = new ItemInfo();
                item.itemId = in.readShort();
                item.prices[0] = in.readInt();
                item.prices[1] = in.readInt();
                FarmData.items.addElement(item);
            }
            ImageEntry[] entries = new ImageEntry[in.readShort()];
            for (int i = 0; i < entries.length; i++)
            {
                ImageEntry entry = new ImageEntry();
                // An entry's id is its position in the list.
                entry.id = (short) i;
                entry.imageIndex = in.readShort();
                entry.srcX = in.readShort();
                entry.srcY = in.readShort();
                entry.width = in.readShort();
                entry.height = in.readShort();
                entries[i] = entry;
            }
            FarmData.entries = entries;
            Image[] images = new Image[in.readByte()];
            for (int i = 0; i < images.length; i++)
            {
                // int length, then exactly that many PNG bytes; readFully throws on a short
                // stream.
                byte[] png = new byte[in.readInt()];
                in.readFully(png);
                images[i] = Image.createImage(png, 0, png.length);
            }
            FarmData.images = images;
            // Set last, so loadedId names the world only after every section was read.
            FarmData.loadedId = world;
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            // A failed read returns before the area change, so the farm is not opened.
            return;
        }
        // The farm opens as it does when the data was already there (packet -1, screen 10).
        CityRequestSender.getInstance().sendAreaChange(25, 0);
        // The images load after the area request has gone out.
        FarmScreen.loadImages();
    }

    public final void loadText(String version, byte world)
    {
        this.version = version;
    }
}
