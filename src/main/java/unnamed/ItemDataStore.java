package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.Dialog;

/**
 * Item data sent by the server after login (packets -11, -14, -15, -16, -37, -40, -41) and the
 * lookups on it. After the -11 list the data is fetched one packet at a time, each reply asking
 * for the next; the main menu opens when the last big image has arrived.
 */
public final class ItemDataStore
{
    // Avatar parts and image entries are indexed by id; ids never sent are null.
    public static AvatarPart[] items;
    public static ImageEntry[] sprites;
    public static Vector types = new Vector();
    public static Vector infos = new Vector();
    public static Vector rooms = new Vector();
    /**
     * Keyed by the Integer image id; it gains one image per server reply.
     */
    public static Hashtable bigImages = new Hashtable();
    // Big images of the -11 list still to fetch.
    private static Vector pendingImages = new Vector();
    // Data version of the -11 list; -1 until the data is loaded.
    public static short dataVersion = -1;

    public static void clear()
    {
        items = null;
        sprites = null;
        types = new Vector();
        infos = new Vector();
        bigImages.clear();
        pendingImages.removeAllElements();
        dataVersion = -1;
    }

    public static void setBigImages(Vector images, short version, short second, short third, short fourth, short fifth)
    {
        // The vector is kept as given and drained by requestNextImage, so the caller's vector ends
        // up empty.
        pendingImages = images;
        dataVersion = version;
        // The chain runs images, avatar parts, item info, item types, then each big image in turn;
        // each setter requests the next step.
        HouseRequestSender.getInstance().requestImages();
    }

    public static void setImages(ImageEntry[] entries)
    {
        sprites = entries;
        HouseRequestSender.getInstance().requestAvatarParts();
    }

    public static void setAvatarParts(AvatarPart[] parts)
    {
        items = parts;
        HouseRequestSender.getInstance().requestItemInfo();
    }

    public static void setItemInfo(Vector itemInfos)
    {
        infos = itemInfos;
        HouseRequestSender.getInstance().requestItemTypes();
    }

    public static void setItemTypes(Vector itemTypes)
    {
        types = itemTypes;
        requestNextImage();
    }

    public static void setBigImage(BigImage image)
    {
        // Decoded on arrival, so draw can use image.image directly.
        image.image = Image.createImage(image.data, 0, image.data.length);
        bigImages.put(new Integer(image.id), image);
        requestNextImage();
    }

    private static void requestNextImage()
    {
        if (pendingImages.size() > 0)
        {
            BigImage next = (BigImage) pendingImages.elementAt(0);
            // Removed before the request is sent, so the reply always leads to the following
            // entry.
            pendingImages.removeElementAt(0);
            HouseRequestSender.getInstance().requestBigImage(next.id);
            return;
        }
        // Reached once the list is empty, including when the -11 list held no big images.
        Dialog.closeDialog();
        MenuScreen.getInstance().enter();
    }

    // The furniture of the house being shown.
    public static void setMapItems(Vector mapItems)
    {
        GameState.setItems(mapItems);
    }

    // The events (-42): shown as a menu, picking one joins it; Close joins none.
    public static void setRooms(Vector events)
    {
        rooms = events;
        Vector options = new Vector();
        for (int i = 0; i < events.size(); i++)
        {
            Room room = (Room) events.elementAt(i);
            options.addElement(new MenuItem(room.name, new ConnectMessageAction(SocialScreen.getInstance(), room)));
        }
        // Close has no action, so choosing it only closes the menu.
        options.addElement(new MenuItem("Close", null));
        Dialog.showMenu("Event", options);
    }

    public static BigImage getBigImage(int id)
    {
        return (BigImage) bigImages.get(new Integer(id));
    }

    public static AvatarPart getPart(int id)
    {
        // No bounds or null check: an id outside the array throws.
        return items[id];
    }

    public static ItemType getType(int typeId)
    {
        for (int i = 0; i < types.size(); i++)
        {
            ItemType type = (ItemType) types.elementAt(i);
            // The first match wins; returns null when no type has the id.
            if (type.id == typeId)
                return type;
        }
        return null;
    }

    // The item of the list worn in the given slot.
    public static Item findInstance(int slot, Vector list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            Item item = (Item) list.elementAt(i);
            // Every item in the list needs a part in items, or this throws.
            if (items[item.id].slot == slot)
                return item;
        }
        return null;
    }

    public static Item findItemById(Vector list, int id)
    {
        for (int i = 0; i < list.size(); i++)
        {
            Item item = (Item) list.elementAt(i);
            if (item.id == id)
                return item;
        }
        return null;
    }

    // The animated part of the item worn in the given slot; a part with refIndex 0 or more gives
    // the animated part it refers to.
    public static AvatarPartAnimated findAnimated(Vector list, int slot)
    {
        Item item = findInstance(slot, list);
        if (item == null)
            return null;
        AvatarPart part = items[item.id];
        // Only one hop is followed. The cast throws if the part reached is not animated.
        if (part.refIndex >= 0)
            part = items[part.refIndex];
        return (AvatarPartAnimated) part;
    }

    // Shirt (20) and pants (10) stay on: they get no Remove or Move command.
    public static boolean isFixed(int slot)
    {
        return slot == 10 || slot == 20;
    }

    // A part with refIndex 0 or more has no name of its own and shows the one it refers to.
    public static String describe(AvatarPart part)
    {
        if (part.refIndex >= 0)
            return items[part.refIndex].name;
        return part.name;
    }
}
