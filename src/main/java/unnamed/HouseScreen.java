/*
 * Runs the house view: it loads a house map with its furniture and visitors, lets the owner
 * repaint tiles and buy, move, rotate or sell items, and handles doors, visitor lists and
 * friend-house menus. loadHouse is the hub. It takes the server's cells, items and visitors,
 * derives a state for every cell, finds the door on the bottom row, puts the player at spawnPos
 * and rebuilds the shared GameState lists. The tile sheet must exist before that, either read back
 * by loadTileMap or fetched and stored by saveTileMap, because loadHouse reads its height and
 * builds the tile set from it. Editing is driven by the editing, picking, movingIndex,
 * selectedItem and mode fields: handleInput moves a tile cursor, paintHouse draws it, and the
 * static helpers at the end expose these fields to code holding a screen reference.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.Dialog;
import main.GameMidlet;

public final class HouseScreen extends BaseScreen implements StringCallback
{
    /**
     * Shared instance, created lazily by getInstance; the static checkDoor reaches the screen
     * through it.
     */
    public static HouseScreen instance;
    /**
     * Edit cursor column in tiles. startEditing and syncCursorToPlayer take it from the player's
     * pixel x divided by 24, so a player at x 60 starts in column 2.
     */
    private int tileX;
    private int tileY;
    /**
     * In tile painting this is an index into tileInfos and the tile set; while picking or moving
     * an item it is an index into ItemDataStore.types. -1 means nothing is chosen, which makes
     * applyTile do nothing and makes paintHouse skip the preview.
     */
    private int selectedItem = -1;
    private MenuItem placeMenu;
    private MenuItem doneMenu;
    MenuItem menu;
    /**
     * True while an item type is being placed. paintHouse then draws that type's sprite at the
     * cursor, and update keeps the right soft key away from the overlay command.
     */
    private boolean picking = false;
    /**
     * Items of the loaded house, taken as given by loadHouse. Each entry is also in
     * GameState.worldItems, so addItem and removeItem change both lists.
     */
    private Vector items;
    private byte houseId = -1;
    /**
     * Paint mode read by paintHouse. 0 highlights priced cells at or above wallStart, 1 highlights
     * cells below wallStart, and -1 hides the tile name and price shown above the cursor.
     */
    private int mode = -1;
    /**
     * Index in items of the item that follows the cursor, -1 when none. canPlaceItem skips this
     * index, so an item being moved does not clash with itself.
     */
    private int movingIndex = -1;
    /**
     * Compared with the local player's id in showOwnerMenu to decide whether the edit, kick and
     * password entries appear.
     */
    private int ownerId;
    /**
     * Splits tile indices into two groups. In loadHouse, cells below it get tile state 39 and the
     * rest get 48, and applyTile refuses any paint that crosses it. It is static and is set from
     * the cached record or by saveTileMap.
     */
    private static short wallStart = 0;
    private boolean editing = false;
    /**
     * Name and prices per tile index, stored by setTileInfos after loadObjectInfo has asked for
     * them; null until then. A tile whose two prices are both -1 is neither listed in the picker
     * nor paintable.
     */
    private TileInfo[] tileInfos;
    private Offset dragOffset;
    /**
     * Player start point worked out by loadHouse from the door cells; centerOnSpawn and onConfirm
     * send the player back here.
     */
    private Offset spawnPos;
    /**
     * Tile sheet of the house. Its image height divided by 24, minus one, is also the cell value
     * that loadHouse treats as a door.
     */
    private BigImage tileMap;
    private Image handImage;
    /**
     * Two colour values for drawTileBox: index 0 outlines candidate cells and index 1 outlines the
     * cursor cell.
     */
    private int[] colors = { 1688583, 14744065 };
    /**
     * Copy of GameState.cells taken when the tile picker opens. onConfirm restores it for choice 2
     * and drops it for every other non-zero choice.
     */
    short[] savedTiles;
    /**
     * Vertical offset of the hand image drawn at the cursor. It counts 0 to 5 and wraps, advancing
     * once per paint while editing, so the hand bobs.
     */
    private int blinkFrame = 0;
    // The door tile the local player stands on (houses area, streets), -1 when on none.
    private static int doorTile = -1;

    /**
     * Lazy singleton accessor; the first call runs the constructor, which loads the hand image.
     */
    public static HouseScreen getInstance()
    {
        if (instance == null)
        {
            instance = new HouseScreen();
        }
        return instance;
    }

    /**
     * The soft-key items wrap actions bound to this screen, and the left key is SocialScreen's own
     * menu command. The hand image is loaded between ResourceLoader.open and close, so the effect
     * archive stays open for that one load only.
     */
    public HouseScreen()
    {
        new MenuItem("Select", new HouseSelectAction(this));
        placeMenu = new MenuItem("Đặt", new ApplyTileAction(this));
        doneMenu = new MenuItem("Xong", new FinishEditAction(this));
        menu = new MenuItem("Menu", new OwnerMenuAction(this));
        centerCommand = menu;
        leftCommand = SocialScreen.getInstance().menuCommand;
        ResourceLoader.open("/effect.av");
        handImage = ResourceLoader.loadImage("hand");
        ResourceLoader.close();
    }

    /**
     * Adds the local player back to the entity list, puts them idle (moveMode 0) at spawnPos and
     * clamps the camera around that point. resetEditState calls it when the player is missing from
     * the list.
     */
    private void centerOnSpawn()
    {
        GameState.addPlayer(GameMidlet.localPlayer);
        GameMidlet.localPlayer.posX = spawnPos.x;
        GameMidlet.localPlayer.posY = spawnPos.y;
        GameMidlet.localPlayer.moveMode = 0;
        MapCamera.clampCamera(spawnPos.x, spawnPos.y);
    }

    /**
     * The owner gets edit and password entries, plus a kick entry when more than two non-removed
     * players are present; everyone gets exit. The count includes the owner: the owner with one
     * visitor makes 2, which shows no kick entry, while two visitors make 3, which shows it.
     */
    protected final void showOwnerMenu()
    {
        Vector menuItems = new Vector();
        if (ownerId == GameMidlet.localPlayer.id)
        {
            menuItems.addElement(new MenuItem("Chỉnh sửa nhà", new BuildMenuAction(this)));
            int playerCount = 0;
            for (int i = 0; i < GameState.entities.size(); i++)
            {
                Widget entity;
                if ((entity = (Widget) GameState.entities.elementAt(i)) instanceof Player && !((Player) entity).removed)
                {
                    playerCount++;
                }
            }
            if (playerCount > 2)
            {
                menuItems.addElement(new MenuItem("Kick", new KickMenuAction(this)));
            }
            menuItems.addElement(new MenuItem("Set password", new PasswordAction(this)));
        }
        menuItems.addElement(new MenuItem("Exit", new HouseExitAction(this)));
        Dialog.menuPanel.show(menuItems, 0);
    }

    /**
     * The move-or-sell entry is added only when the house has at least one item, since that mode
     * works on existing items.
     */
    protected final void showBuildMenu()
    {
        Vector menuItems = new Vector();
        menuItems.addElement(new MenuItem("Mua đồ", new ItemCategoriesAction(this)));
        menuItems.addElement(new MenuItem("Lát gạch, sơn tường", new EditTilesAction(this)));
        if (items.size() > 0)
        {
            menuItems.addElement(new MenuItem("Chuyển, bán đồ", new StartEditAction(this)));
        }
        Dialog.menuPanel.show(menuItems, 2);
    }

    /**
     * Opens the house packet channel, then snaps the cursor to the player's tile and centres the
     * view on the player.
     */
    private void syncCursorToPlayer()
    {
        HousePacketHandler.open();
        tileX = GameMidlet.localPlayer.posX / 24;
        tileY = GameMidlet.localPlayer.posY / 24;
        GameState.centerOn(GameMidlet.localPlayer);
    }

    /**
     * Picks the first item whose pixel position divided by 24 equals the cursor tile, so when
     * items share a tile the lowest index wins. The panel is then centred above the cursor cell on
     * screen: with tileX 5, camX 40 and a panel 100 wide, x = 120 - 40 - 50 + 12 = 42.
     */
    protected final void showItemMenu()
    {
        int foundIndex = -1;
        for (int i = 0; i < items.size(); i++)
        {
            Widget candidate;
            if ((candidate = (HouseItem) items.elementAt(i)).posX / 24 == tileX && candidate.posY / 24 == tileY)
            {
                foundIndex = i;
                break;
            }
        }
        if (foundIndex == -1)
        {
            Dialog.showMessage("Không có vật phẩm ở đây.");
            return;
        }
        final HouseItem item = (HouseItem) items.elementAt(foundIndex);
        Vector menuItems = new Vector();
        menuItems.addElement(new MenuItem("Di chuyển", new MoveItemAction(this, foundIndex, item)));
        menuItems.addElement(new MenuItem("Xoay", new RotateItemAction(this, item)));
        menuItems.addElement(new MenuItem("Bán", new SellPromptAction(this, item)));
        Dialog.menuPanel.show(menuItems, 2);
        Dialog.menuPanel.setPosition(tileX * 24 - MapCamera.camX - Dialog.menuPanel.width / 2 + 12,
            tileY * 24 - MapCamera.camY - Dialog.menuPanel.height - 12);
    }

    /**
     * Lists every non-removed player other than the local one, and each entry's action carries
     * that actor.
     */
    protected final void showKickMenu()
    {
        Vector menuItems = new Vector();
        for (int i = 0; i < GameState.entities.size(); i++)
        {
            Actor actor;
            if ((actor = (Actor) GameState.entities.elementAt(i)) instanceof Player && actor.id != GameMidlet.localPlayer.id && !((Player) actor).removed)
            {
                menuItems.addElement(new MenuItem(actor.name, new KickVisitorAction(this, actor)));
            }
        }
        Dialog.menuPanel.show(menuItems, 0);
    }

    /**
     * Leaving the house runs SocialScreen's exit command.
     */
    public static void exitHouse()
    {
        SocialScreen.getInstance().exitCommand.action.perform();
    }

    /**
     * Sends request -43 and shows a wait status only while tileInfos is still null. setTileInfos
     * receives the answer, closes the status and opens the picker.
     */
    protected final void loadObjectInfo()
    {
        if (tileInfos == null)
        {
            HousePacketHandler.open();
            MessageBuilder sender = HouseRequestSender.getInstance();
            System.out.println("do get img obj info");
            sender.begin((byte) -43);
            sender.send();
            Dialog.showStatus("Please wait...");
        }
    }

    /**
     * Needs tileInfos to be loaded. It copies the cells for undo before any paint, turns the soft
     * keys into place, done and pick, and lists only the tiles that have at least one price.
     */
    private void showTilePicker()
    {
        syncCursorToPlayer();
        savedTiles = new short[GameState.cells.length];
        for (int i = 0; i < GameState.cells.length; i++)
        {
            savedTiles[i] = GameState.cells[i];
        }
        picking = false;
        leftCommand = placeMenu;
        rightCommand = doneMenu;
        centerCommand = new MenuItem("Chọn gạch", new TilePickerAction(this));
        Vector menuItems = new Vector();
        for (int i = 0; i < tileInfos.length; i++)
        {
            final int index = i;
            if (tileInfos[i].coinPrice != -1 || tileInfos[i].goldPrice != -1)
            {
                menuItems.addElement(new ItemSlotButton(
                    this,
                    new StringBuffer(String.valueOf(tileInfos[i].name)).append("(").append(Dialog.formatPrice(tileInfos[i].coinPrice, tileInfos[i].goldPrice, true)).append(")").toString(),
                    new SelectTileAction(this, index), index));
            }
        }
        // When no tile is for sale no panel opens, but the soft keys have already been switched.
        if (menuItems.size() > 0)
        {
            Dialog.menuPanel.show(menuItems, Dialog.menuX, Dialog.screenHeight - 50, 27, 27);
        }
    }

    /**
     * Leaves every edit state and restores the normal soft keys. If the player has dropped out of
     * the entity list, they are added back at spawnPos.
     */
    private void resetEditState()
    {
        movingIndex = -1;
        selectedItem = -1;
        editing = false;
        picking = false;
        leftCommand = SocialScreen.getInstance().menuCommand;
        centerCommand = menu;
        rightCommand = null;
        if (GameState.findPlayer(GameMidlet.localPlayer.id) == null)
        {
            centerOnSpawn();
        }
    }

    /**
     * Returns true when placement is refused, after showing a message, and false when it is
     * allowed; confirmPlaceItem buys only on false. An item whose kind is not 2 needs tile state
     * 39 under the cursor and under every footprint offset, so cells already claimed by
     * occupyTiles fail the check.
     */
    private boolean canPlaceItem(ItemType type)
    {
        if (type.kind != 2)
        {
            if (GameState.tileStates[tileY * GameState.mapWidth + tileX] != 39)
            {
                Dialog.showMessage("Bạn không được đặt vật phẩm ở đây.");
                return true;
            }
            for (int i = 0; i < type.footprint.size(); i++)
            {
                Offset entry = (Offset) type.footprint.elementAt(i);
                if (GameState.tileStates[(tileY + entry.y) * GameState.mapWidth + (tileX + entry.x)] != 39)
                {
                    Dialog.showMessage("Bạn không được đặt vật phẩm ở đây.");
                    return true;
                }
            }
            return false;
        }
        // Kind 2 path: the same type may not already sit on the cursor tile, with the moved item
        // itself skipped.
        String message = "";
        for (int i = 0; i < items.size(); i++)
        {
            HouseItem item = (HouseItem) items.elementAt(i);
            if (i != movingIndex && item.typeId == type.id && tileX == item.posX / 24 && tileY == item.posY / 24)
            {
                message = "Đã có vật phẩm";
                break;
            }
        }
        if (!message.equals(""))
        {
            Dialog.showMessage(message);
            return true;
        }
        if (type.kind == 2)
        {
            // The cell directly above the cursor: with mapWidth 10 and the cursor at (3,4), that
            // is index 33. Row 0 has no cell above and is refused. The cursor cell must be below
            // wallStart and the cell above at or above it.
            int wallIndex = (tileY - 1) * GameState.mapWidth + tileX;
            if (tileY == 0 || GameState.cells[wallIndex] < wallStart || GameState.cells[tileY * GameState.mapWidth + tileX] >= wallStart)
            {
                Dialog.showMessage("Vật phẩm này phải đặt sát tường.");
                return true;
            }
        }
        return false;
    }

    /**
     * The raise check runs before the item is stored. The item is then added to both lists, its
     * footprint is claimed and the item list is refreshed for drawing.
     */
    public final void addItem(HouseItem item)
    {
        if (needsRaise(item))
        {
            item.posY++;
        }
        items.addElement(item);
        GameState.worldItems.addElement(item);
        occupyTiles(item);
        GameState.setItems(GameState.worldItems);
    }

    /**
     * Paints the cursor cell with selectedItem only when the current cell is priced and the old
     * and new tiles are on the same side of wallStart. With wallStart 20, choosing tile 25 is
     * refused on a cell holding 10 and accepted on a cell holding 22.
     */
    protected final void applyTile()
    {
        if (selectedItem == -1)
        {
            return;
        }
        int index = tileY * GameState.mapWidth + tileX;
        if (tileInfos[GameState.cells[index]].goldPrice == -1 && tileInfos[GameState.cells[index]].coinPrice == -1)
        {
            Dialog.showMessage("Không được lát ở đây.");
            return;
        }
        if (selectedItem < wallStart && GameState.cells[index] >= wallStart || selectedItem >= wallStart && GameState.cells[index] < wallStart)
        {
            Dialog.showMessage("Không được lát ở đây.");
            return;
        }
        GameState.cells[tileY * GameState.mapWidth + tileX] = (short) selectedItem;
    }

    /**
     * Outside edit mode the player moves as usual. In edit mode only one direction counts per
     * frame, checked as up, left, right, then down, and the cursor moves one tile only when
     * isTileBlocked allows it.
     */
    public final void handleInput()
    {
        if (!editing)
        {
            GameMidlet.localPlayer.updateView();
        }
        else
        {
            boolean moved = false;
            if (Dialog.keys[2])
            {
                if (!isTileBlocked(tileX, tileY - 1))
                {
                    tileY--;
                }
                if (tileY < 0)
                {
                    tileY = 0;
                }
                moved = true;
            }
            else if (Dialog.keys[4])
            {
                if (!isTileBlocked(tileX - 1, tileY))
                {
                    tileX--;
                }
                if (tileX < 0)
                {
                    tileX = 0;
                }
                moved = true;
                GameMidlet.localPlayer.facing = Actor.LEFT;
            }
            else if (Dialog.keys[6])
            {
                if (!isTileBlocked(tileX + 1, tileY))
                {
                    tileX++;
                }
                if (tileX >= GameState.mapWidth)
                {
                    tileX = GameState.mapWidth - 1;
                }
                moved = true;
                GameMidlet.localPlayer.facing = 0;
            }
            else if (Dialog.keys[8])
            {
                if (!isTileBlocked(tileX, tileY + 1))
                {
                    tileY++;
                }
                if (tileY >= GameState.mapHeight)
                {
                    tileY = GameState.mapHeight - 1;
                }
                moved = true;
            }
            // After a move the player stands at the cell centre (tile 3 gives pixel 84), and any
            // moving item follows to the cell's top-left corner (72).
            if (moved)
            {
                GameMidlet.localPlayer.posX = tileX * 24 + 12;
                GameMidlet.localPlayer.posY = tileY * 24 + 12;
                if (movingIndex != -1 && items.size() > 0)
                {
                    Widget moving;
                    (moving = (HouseItem) items.elementAt(movingIndex)).posX = tileX * 24;
                    moving.posY = tileY * 24;
                    GameState.setItems(GameState.worldItems);
                }
            }
        }
        super.handleInput();
    }

    /**
     * A cell is blocked when it is off the map, when it holds -1, or when it holds the tile index
     * two below the tile set's count.
     */
    private static boolean isTileBlocked(int x, int y)
    {
        // Off the map is no place for the cursor either (and has no cell to read).
        if (x < 0 || y < 0 || x >= GameState.mapWidth || y >= GameState.mapHeight)
        {
            return true;
        }
        if (GameState.cells[y * GameState.mapWidth + x] != GameState.tileSet.tileCount - 2 && GameState.cells[y * GameState.mapWidth + x] != -1)
        {
            return false;
        }
        return true;
    }

    /**
     * Mirrors SocialScreen's right key. pendingOverlay is shown when SocialScreen has a right
     * command and no editing or picking is going on, and it is removed only while it is still the
     * current right key, so edit-mode keys stay in place.
     */
    public final void update()
    {
        SocialScreen.getInstance().updateMenuState();
        if (!editing && !picking && rightCommand == null && SocialScreen.getInstance().rightCommand != null)
        {
            rightCommand = GameState.pendingOverlay;
        }
        else if (rightCommand == GameState.pendingOverlay && SocialScreen.getInstance().rightCommand == null)
        {
            // nobody beside the player any more: no Select (the player menu of one far off)
            rightCommand = null;
        }
    }

    /**
     * House layers are drawn first, so the base screen paints over them.
     */
    public final void paint(Graphics graphics)
    {
        paintHouse(graphics);
        super.paint(graphics);
    }

    /**
     * Draw order: world, then candidate boxes and tile preview, then the cursor box, then the
     * world overlay, then the item sprite preview, hand and price label. Boxes and the hand are
     * hidden while a menu panel is visible.
     */
    public final void paintHouse(Graphics graphics)
    {
        Dialog.worldView.paint(graphics);
        if (editing && !Dialog.menuPanel.visible)
        {
            // Tile painting: no item is being picked or moved.
            if (!picking && movingIndex == -1)
            {
                if (selectedItem != -1)
                {
                    for (int i = 0; i < GameState.tileStates.length; i++)
                    {
                        // Candidate cells by mode. Mode 0 needs a priced cell at or above
                        // wallStart that lies within tileInfos, and mode 1 needs a cell below
                        // wallStart.
                        if (mode == 0 && GameState.cells[i] >= wallStart && GameState.cells[i] < tileInfos.length
                            && (tileInfos[GameState.cells[i]].goldPrice != -1 || tileInfos[GameState.cells[i]].coinPrice != -1)
                            || mode == 1 && GameState.cells[i] < wallStart)
                        {
                            drawTileBox(graphics, 2 + i % GameState.mapWidth * 24, 2 + i / GameState.mapWidth * 24, 0, 20);
                        }
                    }
                    // Previews the chosen tile graphic over the cursor cell.
                    GameState.tileSet.drawFrame(selectedItem, tileX * 24, tileY * 24, Sprite.TRANS_NONE, 0, graphics);
                }
            }
            else if (selectedItem != -1)
            {
                ItemType type;
                // Item placement: kind 2 highlights cells below wallStart under a cell at or above
                // it, the same rule canPlaceItem applies.
                if ((type = (ItemType) ItemDataStore.types.elementAt(selectedItem)).kind == 2)
                {
                    for (int i = 0; i < GameState.cells.length; i++)
                    {
                        if (i > 0 && GameState.cells[i] < wallStart && GameState.cells[i - GameState.mapWidth] >= wallStart)
                        {
                            drawTileBox(graphics, 2 + i % GameState.mapWidth * 24, 2 + i / GameState.mapWidth * 24, 0, 20);
                        }
                    }
                }
                else
                {
                    // Other kinds highlight every cell with state 39 except the cursor cell, which
                    // gets its own box.
                    for (int i = 0; i < GameState.tileStates.length; i++)
                    {
                        if (GameState.tileStates[i] == 39 && (i % GameState.mapWidth != tileX || i / GameState.mapWidth != tileY))
                        {
                            drawTileBox(graphics, 2 + i % GameState.mapWidth * 24, 2 + i / GameState.mapWidth * 24, 0, 20);
                        }
                    }
                }
            }
            // The cursor box covers the full 24-pixel cell, while candidate boxes are 20 pixels
            // wide and inset by 2.
            drawTileBox(graphics, tileX * 24, tileY * 24, 1, 24);
        }
        Dialog.worldView.paintOverlay(graphics);
        if (editing)
        {
            if (picking && selectedItem != -1)
            {
                // Draws the picked type's sprite at the cursor cell, shifted by the type's own
                // sprite offsets.
                ItemType type = (ItemType) ItemDataStore.types.elementAt(selectedItem);
                ItemDataStore.sprites[type.id].draw(graphics, tileX * 24 + type.spriteX, tileY * 24 + type.spriteY, 0);
            }
            if (!Dialog.menuPanel.visible)
            {
                graphics.drawImage(handImage, tileX * 24 + 12, tileY * 24 + blinkFrame, Graphics.BOTTOM | Graphics.HCENTER);
            }
            // Here selectedItem is read as a tileInfos index, so any mode other than -1 needs a
            // valid tile selection.
            if (mode != -1)
            {
                Fonts.normal.drawString(graphics,
                    new StringBuffer(String.valueOf(tileInfos[selectedItem].name)).append("(").append(Dialog.formatPrice(tileInfos[selectedItem].coinPrice,
                    tileInfos[selectedItem].goldPrice, true)).append(")").toString(), tileX * 24 + 12, tileY * 24 - 40, 2);
            }
            blinkFrame++;
            if (blinkFrame > 5)
            {
                blinkFrame = 0;
            }
        }
    }

    /**
     * drawRect spans width plus one pixel, so passing size - 1 makes the outline exactly size
     * pixels across.
     */
    private void drawTileBox(Graphics graphics, int px, int py, int colorIndex, int size)
    {
        graphics.setColor(colors[colorIndex]);
        graphics.drawRect(px, py, size - 1, size - 1);
    }

    /**
     * If a house was already loaded, the city view is refreshed first. The new house is then
     * loaded with the local player as owner and with empty item and visitor lists.
     */
    public final void onBuyHouse(byte id, short[] cells, byte width)
    {
        System.out.println("ON BUY HOUSE");
        if (houseId != -1)
        {
            CityPacketHandler.refresh();
        }
        houseId = id;
        loadHouse(houseId, GameMidlet.localPlayer.id, cells, width, new Vector(), new Vector());
    }

    /**
     * tileMap must be loaded, since the door value and the tile set both come from its image. The
     * lists and cells are taken as given, and tile states are rebuilt from scratch.
     */
    public final void loadHouse(byte id, int owner, short[] cells, byte width, Vector itemList, Vector visitors)
    {
        houseId = id;
        ownerId = owner;
        items = itemList;
        GameState.mapWidth = width;
        GameState.mapHeight = (short) (cells.length / width);
        GameState.cells = cells;
        GameState.tileStates = new byte[cells.length];
        Dialog.worldView.loadMap(68 + houseId);
        GameState.selectedIndex = -1;
        int firstDoorX = -1;
        int doorCount = 0;
        // Each column gets its states first, then its bottom cell is checked for a door.
        for (int x = 0; x < width; x++)
        {
            for (int y = 0; y < GameState.mapHeight; y++)
            {
                if (GameState.cells[y * width + x] < wallStart)
                {
                    GameState.tileStates[y * width + x] = 39;
                }
                else
                {
                    GameState.tileStates[y * width + x] = 48;
                }
            }
            // A bottom-row door cell takes the tile of the cell above it and state 21. The first
            // door column and the door count decide the spawn point.
            if (GameState.cells[(GameState.mapHeight - 1) * width + x] == tileMap.image.getHeight() / 24 - 1)
            {
                GameState.cells[(GameState.mapHeight - 1) * width + x] = GameState.cells[(GameState.mapHeight - 2) * width + x];
                GameState.tileStates[(GameState.mapHeight - 1) * width + x] = 21;
                doorCount++;
                if (firstDoorX == -1)
                {
                    firstDoorX = x * 24;
                }
            }
        }
        // With doors in columns 3 and 4, firstDoorX is 72 and doorCount is 2, so x = 72 + 24 = 96.
        // With mapHeight 8, y = 192 - 30 = 162.
        spawnPos = new Offset(firstDoorX + doorCount * 24 / 2, GameState.mapHeight * 24 - 30);
        GameMidlet.localPlayer.posX = spawnPos.x;
        GameMidlet.localPlayer.posY = spawnPos.y;
        // a walk begun outside (onto the door that led here) does not go on in the house
        GameMidlet.localPlayer.targetX = GameMidlet.localPlayer.targetY = -1;
        Pet icon;
        if ((icon = GameState.findIcon(GameMidlet.localPlayer.id)) != null)
        {
            icon.setPosition(GameMidlet.localPlayer.posX, GameMidlet.localPlayer.posY);
        }
        MapCamera.updateCamera(70 + houseId);
        // Built only after the loop that read tileMap.image.
        GameState.tileSet = new TileSet(tileMap.image, 24, 24);
        // The house's people and things replace the ones of the map left.
        GameState.entities.removeAllElements();
        GameState.addPlayer(GameMidlet.localPlayer);
        GameState.worldItems = new Vector();
        // Each visitor's last position is seeded with its current one. The local player appears in
        // the list but is skipped, since it was added just above.
        for (int i = 0; i < visitors.size(); i++)
        {
            Player visitor;
            (visitor = (Player) visitors.elementAt(i)).lastX = visitor.posX;
            visitor.lastY = visitor.posY;
            if (visitor.id != GameMidlet.localPlayer.id)
            {
                GameState.addPlayer(visitor);
            }
        }
        int dropX = 0;
        int dropY = 0;
        for (int i = 0; i < items.size(); i++)
        {
            HouseItem item;
            // An item at (0,0) gets the first cell with state 39. occupyTiles runs at once, so the
            // next such item finds a different cell, and the new spot is sent to the server.
            if ((item = (HouseItem) items.elementAt(i)).posX == 0 && item.posY == 0)
            {
                boolean placed = false;
                int cell = 0;
                while (cell < GameState.cells.length)
                {
                    if (GameState.tileStates[cell] != 39)
                    {
                        cell++;
                    }
                    else
                    {
                        item.posX = cell % GameState.mapWidth * 24;
                        item.posY = cell / GameState.mapWidth * 24;
                        dropX = item.posX;
                        dropY = item.posY;
                        placed = true;
                        occupyTiles(item);
                        HouseRequestSender.getInstance().moveHouseItem(item.typeId, 0, 0, item.posX / 24, item.posY / 24, item.facing);
                        break;
                    }
                }
                // With no free cell left, the item takes the last drop spot, or (0,0) if none was
                // found in this call.
                if (!placed)
                {
                    item.posX = dropX;
                    item.posY = dropY;
                    HouseRequestSender.getInstance().moveHouseItem(item.typeId, 0, 0, item.posX / 24, item.posY / 24, item.facing);
                }
            }
            // The raise runs for every item, placed here or not, before the items join worldItems.
            if (needsRaise(item))
            {
                item.posY++;
            }
        }
        SocialScreen.getInstance().refreshPosition();
        // Every item is added to worldItems and claims its footprint before the list is published
        // and the screen entered.
        for (int i = 0; i < items.size(); i++)
        {
            HouseItem item = (HouseItem) items.elementAt(i);
            GameState.worldItems.addElement(item);
            occupyTiles(item);
        }
        GameState.setItems(GameState.worldItems);
        enter();
        Dialog.closeDialog();
    }

    /**
     * True for an item whose kind is not 2, standing on a cell below wallStart, with the cell
     * above it at or above wallStart. The raise is a single pixel, so the tile row is unchanged:
     * posY 48 becomes 49 and is still row 2.
     */
    private static boolean needsRaise(HouseItem item)
    {
        if (ItemDataStore.getType(item.typeId).kind != 2)
        {
            int index = (item.posY / 24 - 1) * GameState.mapWidth + item.posX / 24;
            if (GameState.cells[index] >= wallStart && GameState.cells[item.posY / 24 * GameState.mapWidth + item.posX / 24] < wallStart)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The record layout is a short id, a short wallStart and then the tile image bytes, the same
     * layout saveTileMap writes. Returns null if no record exists or it cannot be read.
     */
    private BigImage loadTileMap()
    {
        // Also sets the static wallStart from the record, so a later loadHouse uses the cached
        // split.
        System.out.println("load tile map");
        byte[] data;
        if ((data = Util.readRecord("avatarTileMap")) == null)
        {
            return null;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        tileMap = new BigImage();
        try
        {
            tileMap.id = in.readShort();
            wallStart = in.readShort();
            byte[] imageData = new byte[in.available()];
            in.read(imageData);
            tileMap.image = Image.createImage(imageData, 0, imageData.length);
            in.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            tileMap = null;
        }
        return tileMap;
    }

    /**
     * Stores wallStart and the new image, then writes the record that loadTileMap reads. tileMap
     * must already exist: onVisitorsUpdate creates it before sending the fetch request. Afterwards
     * either the pending house request to targetId goes out, or the dialog closes.
     */
    public final void saveTileMap(byte[] data, int wallValue)
    {
        System.out.println("save tile map");
        wallStart = (short) wallValue;
        tileMap.image = Image.createImage(data, 0, data.length);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try
        {
            out.writeShort(tileMap.id);
            out.writeShort(wallValue);
            out.write(data);
            Util.writeRecord("avatarTileMap", bytes.toByteArray());
            out.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (SocialScreen.targetId != -1)
        {
            HouseRequestSender.getInstance().requestHouseInfo(SocialScreen.targetId);
            SocialScreen.targetId = -1;
        }
        else
        {
            Dialog.closeDialog();
        }
    }

    /**
     * Choice 0 asks the player a yes/no question with the server's message. Any other choice shows
     * the message; choice 2 also puts back the cells copied when the picker opened. Both cases
     * drop the copy, refresh, move the player to spawnPos and reset the camera.
     */
    public final void onConfirm(short choice, String message)
    {
        Dialog.closeDialog();
        if (choice == 0)
        {
            Vector options;
            (options = new Vector()).addElement(new MenuItem("Yes", new ExitWorldAction(this)));
            options.addElement(new MenuItem("No", new ClearItemsAction(this)));
            Dialog.showMenu(message, options);
        }
        else
        {
            Dialog.showMessage(message);
            if (choice == 2)
            {
                GameState.cells = savedTiles;
            }
            savedTiles = null;
            CityPacketHandler.refresh();
            GameMidlet.localPlayer.posX = spawnPos.x;
            GameMidlet.localPlayer.posY = spawnPos.y;
            leftCommand = SocialScreen.getInstance().menuCommand;
            MapCamera.updateCamera(70 + houseId);
        }
    }

    /**
     * Answer to loadObjectInfo's request: stores the info and opens the picker at once.
     */
    public final void setTileInfos(TileInfo[] infos)
    {
        tileInfos = infos;
        showTilePicker();
        Dialog.closeDialog();
    }

    /**
     * Counts the items whose tile equals this item's tile, the item included. Only when it is
     * alone there are its footprint cells set back to 39. With a second item on the same tile the
     * cells stay claimed.
     */
    private void freeTiles(HouseItem item)
    {
        int count = 0;
        for (int i = 0; i < items.size(); i++)
        {
            Widget obj;
            if ((obj = (HouseItem) items.elementAt(i)).posX / 24 == item.posX / 24 && obj.posY / 24 == item.posY / 24)
            {
                count++;
            }
        }
        if (count == 1)
        {
            ItemType type = ItemDataStore.getType(item.typeId);
            for (int i = 0; i < type.footprint.size(); i++)
            {
                Offset entry = (Offset) type.footprint.elementAt(i);
                GameState.tileStates[(item.posY / 24 + entry.y) * GameState.mapWidth + (item.posX / 24 + entry.x)] = 39;
            }
            return;
        }
    }

    /**
     * The item found here must be removed from worldItems and have its tiles freed before it
     * leaves items, because freeTiles counts it among the items on its tile.
     */
    public final void removeItem(HouseItem item)
    {
        HouseItem found;
        int index = 0;
        while (true)
        {
            if (index >= items.size())
            {
                found = null;
                break;
            }
            HouseItem candidate;
            // The item's posX and posY are compared as tile coordinates against the candidate's
            // pixel positions divided by 24. The type must match too.
            if ((candidate = (HouseItem) items.elementAt(index)).posX / 24 == item.posX && candidate.posY / 24 == item.posY && candidate.typeId == item.typeId)
            {
                found = candidate;
                break;
            }
            index++;
        }
        GameState.worldItems.removeElement(found);
        freeTiles(found);
        items.removeElement(found);
        CityPacketHandler.refresh();
        Dialog.closeDialog();
    }

    /**
     * Writes one state into every footprint cell: 38 for layer 1, 67 for layer 2 and 48 otherwise.
     * No value is 39, so canPlaceItem rejects these cells until freeTiles restores them.
     */
    public static void occupyTiles(HouseItem item)
    {
        ItemType type = ItemDataStore.getType(item.typeId);
        int value = 48;
        if (type.layer == 1)
        {
            value = 38;
        }
        else if (type.layer == 2)
        {
            value = 67;
        }
        for (int i = 0; i < type.footprint.size(); i++)
        {
            Offset entry = (Offset) type.footprint.elementAt(i);
            GameState.tileStates[(item.posY / 24 + entry.y) * GameState.mapWidth + (item.posX / 24 + entry.x)] = (byte) value;
        }
    }

    /**
     * Result 0 means the player is entering a house area. The cached tile sheet is used if its id
     * matches mapId; otherwise request -73 fetches it and saveTileMap continues the flow, with the
     * dialog left open. A sheet already in memory is used without comparing ids.
     */
    public final void onVisitorsUpdate(int result, int area, short mapId, Vector visitors)
    {
        if (result == 0)
        {
            GameMidlet.localPlayer.areaId = (byte) area;
            SocialScreen.getInstance().resetScreen();
            boolean loadState;
            if (tileMap == null)
            {
                loadTileMap();
                if (tileMap != null && mapId == tileMap.id)
                {
                    loadState = true;
                }
                else
                {
                    if (tileMap == null)
                    {
                        tileMap = new BigImage();
                    }
                    tileMap.id = mapId;
                    MessageBuilder sender = HouseRequestSender.getInstance();
                    System.out.println("doGetTileMap");
                    sender.begin((byte) -73);
                    sender.send();
                    loadState = false;
                }
            }
            else
            {
                loadState = true;
            }
            if (loadState)
            {
                if (SocialScreen.targetId != -1)
                {
                    HouseRequestSender.getInstance().requestHouseInfo(SocialScreen.targetId);
                    SocialScreen.targetId = -1;
                }
                else
                {
                    Dialog.state = 1;
                    Dialog.closeDialog();
                }
            }
            else
            {
                Dialog.state = 1;
            }
        }
        else
        {
            // Any other result copies each visitor's area onto the matching friend entry and then
            // shows the visitor list.
            for (int i = 0; i < visitors.size(); i++)
            {
                Player visitor;
                FriendsScreen.findFriendById((visitor = (Player) visitors.elementAt(i)).id).areaId = visitor.areaId;
            }
            Dialog.closeDialog();
            showVisitors();
        }
    }

    /**
     * Keys go to the input manager with this screen first, then to the base screen.
     */
    public final void onKeyPressed(int key)
    {
        InputManager.getInstance().dispatchKey(key, this);
        super.onKeyPressed(key);
    }

    /**
     * Blank or whitespace-only text is ignored; anything else is sent as chat.
     */
    public final void accept(String text)
    {
        if (text.trim().equals(""))
        {
            return;
        }
        CityRequestSender.getInstance().sendChat(text);
    }

    /**
     * Loads lazily. With no friend list yet it is requested and pendingAction 2 is set; a pending
     * return first asks for house type 1. Otherwise friends whose area equals houseId are listed
     * in the friends screen, with a select key for visiting.
     */
    public final void showVisitors()
    {
        if (FriendsScreen.friendList == null)
        {
            Dialog.showStatus("Please wait...");
            FriendsScreen.pendingAction = 2;
            RoomRequestSender.getInstance().requestFriendList();
            return;
        }
        if (FriendsScreen.returning)
        {
            FriendsScreen.returning = false;
            Dialog.showStatus("Please wait...");
            HouseRequestSender.getInstance().requestHouseType(1);
            return;
        }
        Vector visitors = new Vector();
        for (int i = 0; i < FriendsScreen.friendList.size(); i++)
        {
            Player friend;
            if ((friend = (Player) FriendsScreen.friendList.elementAt(i)).areaId == houseId)
            {
                visitors.addElement(friend);
            }
        }
        if (visitors.size() == 0)
        {
            Dialog.showMessage("Bạn không có bạn trong khu này.");
            return;
        }
        FriendsScreen.getInstance().enter();
        FriendsScreen.currentItems = visitors;
        FriendsScreen.getInstance().leftCommand = new MenuItem("Select", new VisitFriendHouseAction(this));
    }

    /**
     * A tile of kind k > 0 is a door, opened by walking onto it: in the houses area the door of
     * house block k (the block -67 gives), with the door menu; in the streets (9, 12) the shop of
     * category k, or the street k for k 9 or 12.
     */
    public static void checkDoor()
    {
        int tile = GameState.tileIndex(GameMidlet.localPlayer.posX, GameMidlet.localPlayer.posY);
        if (GameState.tileStates[tile] > 0 && tile != doorTile)
        {
            if (GameState.areaId == 21)
                getInstance().openHouseMenu(GameState.tileStates[tile]);
            else if (GameState.tileStates[tile] == 9 || GameState.tileStates[tile] == 12)
                CityRequestSender.getInstance().sendAreaChange(GameState.tileStates[tile], -1);
            else
                SocialScreen.getInstance().setPendingAction(GameState.tileStates[tile]);
        }
        // Remembers the door cell the player is on, so a door fires once on stepping onto it and
        // not on every frame spent standing there.
        doorTile = GameState.tileStates[tile] > 0 ? tile : -1;
    }

    /**
     * Stores the block as houseId. A player already placed in another area (not -1) sees that
     * block's visitors instead of the home and friend menu.
     */
    public final void openHouseMenu(int area)
    {
        houseId = (byte) area;
        if (GameMidlet.localPlayer.areaId != area && GameMidlet.localPlayer.areaId != -1)
        {
            showVisitors();
            return;
        }
        Vector menuItems = new Vector();
        menuItems.addElement(new MenuItem("Về nhà", new GoHomeAction(this)));
        menuItems.addElement(new MenuItem("Vào nhà bạn bè", new FriendHousesAction(this)));
        Dialog.menuPanel.show(menuItems, 2);
    }

    /**
     * Asks to move to area 21 with argument 0 and clears the selected entity.
     */
    public static void resetHouseRequest()
    {
        CityRequestSender.getInstance().sendAreaChange(21, 0);
        GameState.selectedIndex = -1;
    }

    /**
     * Static accessors that read or write private state and call private steps for code holding a
     * screen reference.
     */
    static boolean isPicking(HouseScreen screen)
    {
        return screen.picking;
    }

    /**
     * Groups item types of non-zero kind by the part of the name before the first colon, one menu
     * entry per prefix. Types named A:x and A:y give a single entry A. Names without a colon are
     * left out.
     */
    static void showItemCategories(HouseScreen screen)
    {
        Vector menuItems = new Vector();
        for (int i = 0; i < ItemDataStore.types.size(); i++)
        {
            ItemType type;
            int colon;
            if ((type = (ItemType) ItemDataStore.types.elementAt(i)).kind != 0 && (colon = type.name.indexOf(":")) != -1)
            {
                boolean found = false;
                String prefix = type.name.substring(0, colon);
                for (int j = 0; j < menuItems.size(); j++)
                {
                    if (((MenuItem) menuItems.elementAt(j)).label.equals(prefix))
                    {
                        found = true;
                    }
                }
                if (!found || menuItems.size() == 0)
                {
                    menuItems.addElement(new MenuItem(prefix, new ItemCategoryAction(screen, prefix)));
                }
            }
        }
        Dialog.menuPanel.show(menuItems, 2);
    }

    static void openTilePicker(HouseScreen screen)
    {
        screen.showTilePicker();
    }

    static void setSelectedItem(HouseScreen screen, int index)
    {
        screen.selectedItem = index;
    }

    static void setMode(HouseScreen screen, int value)
    {
        screen.mode = value;
    }

    static void recenterOnSpawn(HouseScreen screen)
    {
        screen.centerOnSpawn();
    }

    static void setEditing(HouseScreen screen, boolean value)
    {
        screen.editing = value;
    }

    static void resetEdit(HouseScreen screen)
    {
        screen.resetEditState();
    }

    static TileInfo[] getTileInfos(HouseScreen screen)
    {
        return screen.tileInfos;
    }

    /**
     * Enters item editing: the cursor starts at the player's tile, the left key opens the item
     * menu for that tile and the right key finishes. The centre key is removed.
     */
    static void startEditing(HouseScreen screen)
    {
        screen.leftCommand = new MenuItem("Select", new ItemMenuAction(screen));
        screen.rightCommand = new MenuItem("Finish", new ResetEditAction(screen));
        screen.centerCommand = null;
        screen.editing = true;
        screen.tileX = GameMidlet.localPlayer.posX / 24;
        screen.tileY = GameMidlet.localPlayer.posY / 24;
        GameState.centerOn(GameMidlet.localPlayer);
    }

    static void setMovingIndex(HouseScreen screen, int index)
    {
        screen.movingIndex = index;
    }

    static void freeItemTiles(HouseScreen screen, HouseItem item)
    {
        screen.freeTiles(item);
    }

    static int getTileX(HouseScreen screen)
    {
        return screen.tileX;
    }

    static int getTileY(HouseScreen screen)
    {
        return screen.tileY;
    }

    static void setDragOffset(HouseScreen screen, Offset offset)
    {
        screen.dragOffset = offset;
    }

    static boolean canPlaceItemFor(HouseScreen screen, ItemType type)
    {
        return screen.canPlaceItem(type);
    }

    static Offset getDragOffset(HouseScreen screen)
    {
        return screen.dragOffset;
    }

    static void setPicking(HouseScreen screen, boolean value)
    {
        screen.picking = value;
    }

    static boolean needsRaiseFor(HouseScreen screen, HouseItem item)
    {
        return needsRaise(item);
    }

    static int getSelectedItem(HouseScreen screen)
    {
        return screen.selectedItem;
    }

    static short getWallStart()
    {
        return wallStart;
    }

    /**
     * Leaves any edit state, then lists types of non-zero kind whose name contains query, showing
     * the text after the colon and the price. Each new maximum widens the panel with a margin: a
     * sprite 50 wide gives 90, and a name 100 wide gives 102. Height starts at 30.
     */
    static void showSearchResults(HouseScreen screen, String query)
    {
        screen.resetEditState();
        Vector menuItems = new Vector();
        int maxWidth = 0;
        int maxHeight = 30;
        for (int i = 0; i < ItemDataStore.types.size(); i++)
        {
            ItemType type;
            int matchIndex = (type = (ItemType) ItemDataStore.types.elementAt(i)).name.indexOf(query);
            if (type.kind != 0 && matchIndex != -1)
            {
                String nameText = type.name.substring(type.name.indexOf(":") + 1);
                String priceText = Dialog.formatPrice(type.coinPrice, type.goldPrice, true);
                ImageEntry sprite;
                if ((sprite = ItemDataStore.sprites[type.id]).width > maxWidth)
                {
                    maxWidth = sprite.width + 40;
                }
                if (sprite.height > maxHeight)
                {
                    maxHeight = sprite.height + 40;
                }
                if (Fonts.normal.stringWidth(nameText) > maxWidth)
                {
                    maxWidth = Fonts.normal.stringWidth(nameText) + 2;
                }
                if (Fonts.normal.stringWidth(priceText) > maxWidth)
                {
                    maxWidth = Fonts.normal.stringWidth(priceText) + 2;
                }
                menuItems.addElement(new PortraitButton(screen, "", new PlaceItemAction(screen, i, query), sprite, priceText, nameText));
            }
        }
        // Back from this list returns to the category menu, but only when something matched.
        if (menuItems.size() > 0)
        {
            Dialog.menuPanel.show(menuItems, Dialog.menuX, Dialog.screenHeight - maxHeight - 25, maxWidth, maxHeight);
            MenuBack.current = new ItemCategoriesAction(screen);
        }
    }

    static void resetCursor(HouseScreen screen)
    {
        screen.syncCursorToPlayer();
    }

    /**
     * Offers payment choices only when canPlaceItem returns false, meaning the cursor spot is
     * allowed; a refusal has already shown its message.
     */
    static void confirmPlaceItem(HouseScreen screen, int typeIndex, String query)
    {
        ItemType type = (ItemType) ItemDataStore.types.elementAt(typeIndex);
        if (!screen.canPlaceItem(type))
        {
            Dialog.askChoice(type.coinPrice, type.goldPrice, new BuyHouseItemCoinAction(screen, type, query),
                new BuyHouseItemGoldAction(screen, type, query), new CancelEditAction(screen));
        }
    }
}
