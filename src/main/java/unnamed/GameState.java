package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The world the player is in: the area id, the map of the area (tile ids in cells, tile kinds in
 * tileStates, both row by row, mapWidth by mapHeight tiles of 24 px), and what stands on it.
 */
public final class GameState {
    // Area id (packet -63): -1 none, 10 game tables, 13 rankings, 21 houses, 24 farm, 25 farm rankings, 57-59
    // clothing shop.
    public static int areaId = -1;
    // Per area id; -1 centres the map on screen with no camera easing.
    public static byte[] areaTypes = new byte[0];
    public static int mapId = -1;
    public static int mapWidth;
    public static int mapHeight;
    public static short[] cells;
    public static byte[] tileStates;
    public static TileSet tileSet;
    public static Image[] itemImages;
    public static Image markerImage;
    public static int markerMode;
    public static int themeIndex;
    // Players and the icons they carry.
    public static Vector entities = new Vector();
    // The items standing on the map, in painting order (by posY).
    public static Vector worldItems = new Vector();
    public static Vector farmAnimals = new Vector();
    // GameObjects that carry an Effect.
    public static Vector effects = new Vector();
    public static Actor selectedItem;
    public static int selectedIndex = -1;
    // The soft key shown while something is selected.
    public static MenuItem pendingOverlay;

    public static int tileIndex(int x, int y) {
        // Pixels to cell index at 24 px per tile; for example x 50, y 30 with mapWidth 10 gives 1
        // * 10 + 2 = 12.
        return y / 24 * mapWidth + x / 24;
    }

    public static void setTile(int tileX, int tileY, byte state) {
        // Takes tile coordinates, not pixels; an index outside tileStates throws
        // ArrayIndexOutOfBoundsException.
        tileStates[tileY * mapWidth + tileX] = state;
    }

    public static void addPlayer(Player player) {
        // Adding the same player twice has no effect.
        if (!entities.contains(player)) {
            entities.addElement(player);
        }
    }

    public static Player findPlayer(int id) {
        for (int i = 0; i < entities.size(); ++i) {
            Object entity = entities.elementAt(i);
            // Players and icons share one vector and may carry equal ids, so the type is checked
            // first.
            if (entity instanceof Player && ((Player) entity).id == id) {
                return (Player) entity;
            }
        }
        return null;
    }

    /**
     * The icon carried by the player with this id.
     */
    public static Pet findIcon(int playerId) {
        for (int i = 0; i < entities.size(); ++i) {
            Object entity = entities.elementAt(i);
            if (entity instanceof Pet && ((Pet) entity).id == playerId) {
                return (Pet) entity;
            }
        }
        return null;
    }

    public static void centerOn(Player player) {
        MapCamera.clampCamera(player.posX, player.posY);
        MapCamera.applyCamera();
    }

    /**
     * Makes items the map's items, sorted by posY so lower ones are painted over higher ones.
     */
    public static void setItems(Vector items) {
        // Insertion sort in place. Items with equal posY keep their order, and the caller's vector
        // itself becomes worldItems.
        for (int i = 1; i < items.size(); ++i) {
            Widget item = (Widget) items.elementAt(i);
            int j = i - 1;
            while (j >= 0 && ((Widget) items.elementAt(j)).posY > item.posY) {
                --j;
            }
            // Moves the item only when an earlier item has a larger posY.
            if (j != i - 1) {
                items.removeElementAt(i);
                items.insertElementAt(item, j + 1);
            }
        }
        worldItems = items;
    }
}
