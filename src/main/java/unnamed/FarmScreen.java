/*
 * Runs the farm screen: it lays out crop plots and animals from server data, turns taps and soft
 * keys into menus, and plays short tool animations before sending plant, water, item, steal and
 * collect requests through FarmRequestSender. Most state is static (the plant, store, inventory
 * and product lists, the animals, the sprite caches, currentFarmId), so server callbacks such as
 * updatePlant, harvestPlant and onProductsSold change it without the instance. enterFarm indexes
 * spriteCache, which loadImages creates, and it sets plants and plots before buildPlots fills the
 * map cells. An action moves in stages: startAction records pendingAction and a walk target,
 * update shows the tool once the player stands still, and endAction finishes the action after
 * actionTimer passes 30 update calls.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Dialog;
import main.GameMidlet;

public final class FarmScreen
   extends BaseScreen
{

   /**
    * Single screen object, created on the first getInstance call.
    */
   private static FarmScreen instance;
   /**
    * Owner name drawn on the farm sign by paintOverlay; enterFarm sets it to the friend's name or
    * the local player's name.
    */
   private String farmOwnerName;
   /**
    * One CropPlot per plot cell, in the cell order that findPlotIndex and buildPlots use.
    * enterFarm replaces it and resetState empties it.
    */
   private static Vector plants;
   /**
    * Seeds the player owns (item ids under 50). loadItemLists names them from the seed data, and
    * plantSeed lowers their counts.
    */
   private static Vector storeItems;
   /**
    * Tools, medicine and feed (item ids above 100). Their counts are lowered locally as soon as a
    * request is sent.
    */
   private static Vector inventoryItems;
   /**
    * Harvested crops and animal produce awaiting sale. onProductsSold empties it.
    */
   private static Vector productItems;
   /**
    * Creatures of the farm being shown. enterFarm keeps this list while the same farm is refreshed
    * and adds only animals it lacks.
    */
   public static Vector animals = new Vector();
   /**
    * Grain objects thrown by useFoodItem. Its size is subtracted from the chicken feed count, so
    * grains already thrown are not offered again.
    */
   public static Vector feedList = new Vector();
   public static Image pestImages[];
   public static Image nestImages[];
   public static Image buyLandImage;
   public static Image coinImage;
   public static TileSet itemIconSprite;
   public static TileSet animalIconSprite;
   public static TileSet pestSprite;
   public static TileSet troughSprite;
   public static TileSet dogTroughSprite;
   public static TileSet milkSprite;
   public static TileSet toolSprite;
   public static TileSet diseaseSprite;
   /**
    * Animal tile sets indexed [kind - 50][variant]. Row 3 holds one variant; the other rows hold
    * three.
    */
   public static TileSet spriteCache[][];
   /**
    * Owner id of the farm shown. Comparing it with the local player's id tells the own farm from a
    * friend's.
    */
   public static int currentFarmId;
   /**
    * Top-left tile of each block of plot cells. enterFarm sets four blocks.
    */
   public Offset plots[];
   /**
    * Plot tile in front of the player, or (-1, -1) when the player faces none. update keeps it
    * current.
    */
   public static Offset cursorPlot;
   public static Offset labelPosition;
   /**
    * Steal actions queued on a friend's farm. resetState performs them when the player goes home.
    */
   private Vector deferred;
   /**
    * Cell values written to GameState.cells. buildPlots stops at a cell already holding [0]; [1]
    * is set when action 0 clears a plot, and onTouch then opens the store; [2] marks an empty
    * plot; [3] a crop needing water; [4] a watered or newly planted crop.
    */
   private byte plantStates[];
   /**
    * -1 when idle, otherwise the running action, which also selects the stageFrames row (0 to 4).
    * endAction finishes types 0 and 1 locally; the other types only play the animation.
    */
   public static byte pendingAction = -1;
   /**
    * Tool frame for the current tick, read from stageFrames.
    */
   public static byte frameIndex;
   /**
    * Tile the running action targets. endAction clears it.
    */
   private Offset selectedPlot;
   /**
    * Cycles from 0 to 9 and picks the stageFrames column.
    */
   private int animTick;
   /**
    * Cells per block: blockWidth * 2 = 12, set in the static block.
    */
   private static int blockSize;
   private static int blockWidth = 6;
   /**
    * Counts update calls while an action is pending. After 30, endAction runs, whether or not the
    * tool is showing.
    */
   private int actionTimer;
   /**
    * Time of the last full farm request in milliseconds. update asks for the farm again once more
    * than 300 s have passed.
    */
   public long lastRefreshTime;
   /**
    * Time the tool appeared, in tenths of a second, or -1 while no tool is shown.
    */
   private long actionStartTime;
   /**
    * Counts 0 to 7 to bob the plot marker 0 to 3 pixels.
    */
   private int flashFrame;
   public static Bubble bubble;
   /**
    * Frames since the last animal complaint bubble.
    */
   private static int chatTimer;
   /**
    * One row per action type and one column per animTick. Each row shows its first frame for five
    * ticks and its second for five.
    */
   private static final byte stageFrames[][];
   private static MenuItem plotCommand;
   private static MenuItem mainMenu;
   private static MenuItem animalCommand;
   /**
    * Width and height of each animal tile set: three rows for each of kinds 50 to 52, then one row
    * for kind 53.
    */
   private static byte animalSpriteSizes[][];


   /**
    * Creates the screen on the first call and returns the same object afterwards.
    */
   public static FarmScreen getInstance()
   {
      if( instance == null )
      {
         instance = new FarmScreen();
      }
      return instance;
   }


   public void enter()
   {
      super.enter();
   }


   /**
    * Loads the shared farm images once. The toolSprite check skips reloading until unloadImages
    * clears it. Each resource pack is opened and closed before the next one is opened.
    */
   public static void loadImages()
   {
      if( toolSprite == null )
      {
         // Four rows, one per animal kind 50 to 53. enterFarm allocates each row on first use.
         spriteCache = new TileSet[4][];
         ResourceLoader.open("/home.av");
         buyLandImage = ResourceLoader.loadImage("buyLand");
         ResourceLoader.close();
         ResourceLoader.open("/farm.av");
         toolSprite = TileSet.load("cut", 24, 24);
         itemIconSprite = TileSet.load("vp", 16, 16);
         pestImages = new Image[2];
         pestImages[0] = ResourceLoader.loadImage("w");
         pestImages[1] = ResourceLoader.loadImage("g");
         pestSprite = TileSet.load("wg", 13, 9);
         animalIconSprite = TileSet.load("igs", 16, 16);
         // The cow, pig and dog troughs stand on every farm. The shop keeper (map item 15, two
         // frames of 22 x 32) has no picture in the placeholder packs: a blank one.
         troughSprite = TileSet.load("m", 27, 17);
         dogTroughSprite = TileSet.load("tc", 13, 13);
         // Sixteen slots; only slot 15 is filled here.
         GameState.itemImages = new Image[16];
         GameState.itemImages[15] = Image.createImage(22, 64);
         ResourceLoader.close();
      }
   }


   /**
    * Loads the nest, milk, coin and disease images and builds the three soft-key commands bound to
    * this screen. The left key starts as Menu.
    */
   public FarmScreen()
   {
      plantStates = new byte[]{41, 42, 43, 44, 45};
      // -1 means no tool animation is running.
      actionStartTime = -1L;
      flashFrame = 0;
      ResourceLoader.open("/farm.av");
      nestImages = new Image[2];
      nestImages[0] = ResourceLoader.loadImage("oga");
      nestImages[1] = ResourceLoader.loadImage("tg");
      milkSprite = TileSet.load("ts", 11, 14);
      ResourceLoader.close();
      // Centre command shown while the player faces a plot; update switches it on and off.
      FarmScreen.plotCommand = new MenuItem("", new FarmMenuAction(this));
      FarmScreen.mainMenu = new MenuItem("Menu", new MainMenuAction(this));
      // Centre command shown while an animal or player is selected.
      FarmScreen.animalCommand = new MenuItem("", new AnimalMenuAction(this));
      leftCommand = FarmScreen.mainMenu;
      ResourceLoader.open("/farm.av");
      coinImage = ResourceLoader.loadImage("coin");
      diseaseSprite = TileSet.load("iB", 9, 13);
      ResourceLoader.close();
   }


   /**
    * Builds the pop-up farm menu. Home appears only on a friend's farm. Exit is left out only
    * while the thief alarm is set and areaId is 24.
    */
   public void showFarmMenu()
   {
      Vector items = new Vector();
      items.addElement(SocialScreen.getInstance().eventCommand);
      items.addElement(new MenuItem(MenuText.galleryTypes[0], new FriendFarmsAction(this)));
      items.addElement(new MenuItem("Warehouse", new WarehouseAction(this)));
      items.addElement(new MenuItem("Info", new InfoMenuAction(this)));
      // On a friend's farm: back home, sending the queued steals.
      if( currentFarmId != GameMidlet.localPlayer.id )
      {
         items.addElement(new MenuItem("Home", new ResetStateAction(this)));
      }
      MenuItem exitItem = new MenuItem("Exit", new LeaveFarmAction(this));
      // Exit is withheld after stealing, so the player leaves through Home and resetState sends
      // the queued steals.
      if( !FarmState.thiefAlarm || GameState.areaId != 24 )
      {
         items.addElement(exitItem);
      }
      Dialog.menuPanel.show(items, 0);
   }


   /**
    * Clears the animals, closes any dialog and asks the server for screen 8.
    */
   protected static void leaveFarm()
   {
      // The next entry takes the animals from the server again.
      animals.removeAllElements();
      Dialog.closeDialog();
      ServerClient.getInstance().goToScreen(8);
   }


   /**
    * Runs from the plot command on the tile at cursorPlot. An empty plot opens the plant menu, or
    * the store once it holds plantStates[1]. When idle, the buy-land cell asks for a price, and a
    * ripe crop (layer 5) is stolen or harvested through the steal request. Other planted plots
    * open the plant menu.
    */
   protected void onTouch()
   {
      int plotIdx = findPlotIndex(cursorPlot.x, cursorPlot.y);
      // The cell index can equal plants.size() for the buy-land cell, so elementAt is reached only
      // below that.
      if( plotIdx < plants.size() )
      {
         CropPlot crop = (CropPlot)plants.elementAt(plotIdx);
         if( crop.cropType == -1 && crop.stage != plantStates[1] )
         {
            showPlantMenu(crop);
            return;
         }
         if( crop.cropType == -1 && crop.stage == plantStates[1] )
         {
            showStore();
            return;
         }
      }
      // Acts only with no action pending, a player actionState other than -1 and an areaId other
      // than 25.
      if( pendingAction == -1 && GameMidlet.localPlayer.actionState != -1 && GameState.areaId != 25 )
      {
         plotIdx = findPlotIndex(cursorPlot.x, cursorPlot.y);
         int plotCount = plants.size();
         // the cell right after the last plot is the "buy land" cell
         if( plotIdx - plotCount == 0 )
         {
            Dialog.showMessage("Getting price.");
            FarmRequestSender.getInstance().requestPrice(currentFarmId);
         }
         if( plotIdx < plotCount )
         {
            CropPlot crop = (CropPlot)plants.elementAt(plotIdx);
            if( crop.cropType == -1 )
            {
               showStore();
               return;
            }
            if( crop.layer == 5 )
            {
               plotIdx = findPlotIndex(cursorPlot.x, cursorPlot.y);
               crop = (CropPlot)plants.elementAt(plotIdx);
               // On a friend's farm, robCount 20 allows one steal per plot; a second tap on the
               // same plot hits the greedy check.
               if( GameMidlet.localPlayer.id != currentFarmId )
               {
                  FarmState.thiefAlarm = true;
                  if( crop.robCount >= 20 )
                  {
                     Dialog.showMessage("Do not be greedy.");
                     return;
                  }
                  crop.robCount = 20;
                  Dialog.floatText("Thief", crop.gridX * 24 + 11, crop.gridY * 24, -1, 1, -1);
                  // While steals remain, the request waits in deferred until resetState; otherwise
                  // it is sent at once.
                  if( FarmState.stealsLeft > 0 )
                  {
                     if( deferred == null )
                     {
                        deferred = new Vector();
                     }
                     deferred.addElement(new StealAction(this, plotIdx));
                     return;
                  }
               }
               // On the own farm, the same steal request goes out with the player's own farm id.
               FarmRequestSender.getInstance().steal(currentFarmId, plotIdx);
            }
            else
            {
               showPlantMenu(crop);
            }
         }
      }
   }


   /**
    * Lists the seeds as "name(count)". Each action keeps the position in storeItems rather than
    * the item, and plantStoreItem reads that position back.
    */
   private void showStore()
   {
      if( storeItems.size() == 0 )
      {
         Dialog.showMessage("Store empty.");
         return;
      }
      Vector items = new Vector();
      for( int i = 0, cnt = storeItems.size(); i < cnt; ++i )
      {
         ItemInfo info = (ItemInfo)storeItems.elementAt(i);
         items.addElement(new StoreItemMenu(this, info.name + "(" + info.count + ")", new StoreItemAction(this, i), info));
      }
      Dialog.menuPanel.show(items, Dialog.menuX, Dialog.menuY - 48, 24, 24);
   }


   /**
    * Offers payment in coins or gold under the given prompt, plus cancel.
    */
   public void showCoinMenu(String prompt)
   {
      Vector items = new Vector();
      items.addElement(new MenuItem("Coin(s)", new CoinAction(this)));
      items.addElement(new MenuItem("Gold", new GoldAction(this)));
      items.addElement(Dialog.cancelItem);
      Dialog.showMenu(prompt, items);
   }


   /**
    * Builds the plot menu. Landing is offered on the own farm, or on a friend's empty or dead plot
    * (layer 6 or higher). Watering is always offered. Care items 101 to 103 are listed only when
    * the inventory holds them, each passed its index 0 to 2.
    */
   private void showPlantMenu(CropPlot crop)
   {
      Vector items = new Vector();
      WateringMenu wateringMenu = new WateringMenu(this, "Watering", new WateringAction(this));
      if( currentFarmId == GameMidlet.localPlayer.id || crop.cropType == -1 || crop.layer >= 6 )
      {
         items.addElement(new LandingMenu(this, "Landing", new LandingAction(this, crop)));
      }
      items.addElement(wateringMenu);
      for( int i = 0; i < 3; ++i )
      {
         ItemInfo careItem = ItemInfo.findItem(inventoryItems, 101 + i);
         if( careItem != null )
         {
            String label = careItem.name + "(" + careItem.count + ")";
            items.addElement(new CareItemMenu(this, label, new CareItemAction(this, careItem, i), i));
         }
      }
      Dialog.menuPanel.show(items, Dialog.menuX, Dialog.menuY - 48, 24, 24);
   }


   /**
    * Uses an animal item on the selected creature. 104 is refused at full progress; 105 and 106
    * are refused if that disease is absent, and otherwise start action 4 aimed at the animal. 101
    * to 103 and unknown ids go straight to the request. The item count then drops, and the entry
    * leaves the inventory at zero, so the menus stop listing it.
    */
   protected void startAction(ItemInfo item)
   {
      if( GameState.selectedItem == null )
      {
         return;
      }
      // The creature is looked up by the selected item's id; the selected item itself is not used
      // as the creature.
      Creature animal = Creature.findById(animals, GameState.selectedItem.id);
      switch( item.itemId )
      {
         case 101:
         case 102:
         case 103:
         default:
            break;

         case 104:
            if( animal.progressPercent == 100 )
            {
               Dialog.showMessage("No need curative");
               return;
            }
            break;

         case 105:
         case 106:
            // Items 105 and 106 cure the diseases held in diseases[0] and diseases[1].
            if( !animal.diseases[item.itemId - 105] )
            {
               Dialog.showMessage("Do not have disease");
               return;
            }
            else
            {
               animal.resetMove();
               startAction((byte)4);
            }
            break;
      }
      FarmRequestSender.getInstance().useItem(currentFarmId, GameState.selectedItem.id, item.itemId);
      item.count--;
      if( item.count <= 0 )
      {
         inventoryItems.removeElement(item);
      }
   }


   /**
    * Uses plant item itemId on the plot in front of the player. 102 needs a worm, 103 needs grass,
    * and 101 needs progressBar under 100; each starts its tool animation, then the request goes
    * out. hasWorm and hasGrass stay set until the server's answer reaches updatePlant.
    */
   protected void usePlantItem(int itemId)
   {
      int plotIndex = findPlotIndex(cursorPlot.x, cursorPlot.y);
      // No plot in front (index at or past the plant count) or an empty inventory ends here
      // without a message.
      if( plotIndex >= plants.size() || inventoryItems.size() == 0 )
      {
         return;
      }
      ItemInfo entry = ItemInfo.findItem(inventoryItems, itemId);
      if( entry.count <= 0 )
      {
         return;
      }

      CropPlot crop = (CropPlot)plants.elementAt(plotIndex);
      // Empty plots and dead ones (layer above 5) take no items.
      if( crop.cropType == -1 || crop.layer > 5 )
      {
         Dialog.showMessage("No plants.");
         return;
      }
      if( entry.itemId == 102 )
      {
         if( !crop.hasWorm )
         {
            Dialog.showMessage("No worm");
            return;
         }
         else
         {
            startAction((byte)3);
         }
      }
      if( entry.itemId == 103 )
      {
         if( !crop.hasGrass )
         {
            Dialog.showMessage("No grass");
            return;
         }
         else
         {
            startAction((byte)3);
         }
      }
      if( entry.itemId == 101 )
      {
         if( crop.progressBar >= 100 )
         {
            Dialog.showMessage("Enought fertilizer for this tree.");
            return;
         }
         // Resetting the refresh time delays update's 300 s full refresh after fertilising.
         lastRefreshTime = System.currentTimeMillis();
         startAction((byte)2);
      }
      FarmRequestSender.getInstance().useItem(currentFarmId, plotIndex, entry.itemId);
      entry.count--;
      if( entry.count <= 0 )
      {
         inventoryItems.removeElement(entry);
      }
   }


   /**
    * Applies a server result to a plot. For 101 it floats the change and stores the new value:
    * progressBar 60 and value 80 show "+20", value 50 shows "-10", since the number carries its
    * own minus sign. 102 and 103 clear the worm and grass flags.
    */
   public static void updatePlant(int plotIndex, int actionType, byte value)
   {
      CropPlot crop = (CropPlot)plants.elementAt(plotIndex);
      switch( actionType )
      {
         default:
            break;

         case 101:
            if( crop.progressBar != value )
            {
               String prefix = "";
               if( value - crop.progressBar > 0 )
               {
                  prefix += "+";
               }
               Dialog.floatText(prefix + (value - crop.progressBar), crop.gridX * 24 + 12, crop.gridY * 24 - 12, -1, 0, -1);
            }
            crop.progressBar = value;
            break;

         case 102:
            crop.hasWorm = false;
            break;

         case 103:
            crop.hasGrass = false;
            break;
      }
   }


   /**
    * Same as updatePlant for a creature: 104 floats the change of progressPercent and stores it,
    * and 105 and 106 clear diseases[0] and diseases[1]. An id not found in animals is ignored.
    */
   public static void updateAnimal(int animalId, int actionType, byte value)
   {
      Creature animal;
      if( (animal = Creature.findById(animals, animalId)) == null )
      {
         return;
      }
      switch( actionType )
      {
         default:
            break;

         case 104:
            if( animal.progressPercent != value )
            {
               String prefix = "";
               if( value - animal.progressPercent > 0 )
               {
                  prefix += "+";
               }
               Dialog.floatText(prefix + (value - animal.progressPercent), animal.posX, animal.posY - 30, -1, 0, -1);
            }
            animal.progressPercent = value;
            break;

         case 105:
         case 106:
            animal.diseases[actionType - 105] = false;
            break;
      }
   }


   // Each block of cells is blockWidth tiles wide; returns -1 when the tile is outside every block.
   private int findPlotIndex(int x, int y)
   {
      // Walks the blocks in order; cell i of block z lies at column i % 6 and row i / 6. For
      // example, tile (12, 5) with plots[1] at (10, 4) gives i = 8 and index 1 * 12 + 8 = 20.
      for( int z = 0; z < plots.length; ++z )
      {
         for( int i = 0; i < blockSize; ++i )
         {
            int gx = plots[z].x + i % blockWidth;
            int gy = plots[z].y + i / blockWidth;
            if( x == gx && y == gy )
            {
               return z * blockSize + i;
            }
         }
      }
      return -1;
   }


   /**
    * Starts action type, clears the player's focus fields and sets a walk target next to the tile:
    * y at the tile centre, x at the right edge when facing Actor.LEFT, else at the left edge. For
    * tile (4, 5) that is y 132 and x 120 or 96. Action 4 targets the selected animal's tile
    * instead of cursorPlot.
    */
   private void startAction(byte type)
   {
      pendingAction = type;
      GameMidlet.localPlayer.focusIndex = -1;
      GameMidlet.localPlayer.selectIndex = -1;
      GameMidlet.localPlayer.focusSlot = -1;
      if( pendingAction == 4 )
      {
         selectedPlot = new Offset(GameState.selectedItem.posX / 24, GameState.selectedItem.posY / 24);
      }
      else
      {
         selectedPlot = new Offset(cursorPlot.x, cursorPlot.y);
      }
      GameMidlet.localPlayer.targetY = selectedPlot.y * 24 + 12;
      if( GameMidlet.localPlayer.facing == Actor.LEFT )
      {
         GameMidlet.localPlayer.targetX = selectedPlot.x * 24 + 24;
      }
      else
      {
         GameMidlet.localPlayer.targetX = selectedPlot.x * 24;
      }
   }


   /**
    * Lays every block cell on the map as tile 51, which update treats as a plot tile. Cells with a
    * plant get position, growth layer and stage and join worldItems. The first cell past the list
    * gets the buy-land item (-3). Later cells become cell value 5 until a cell already holds
    * plantStates[0], where it stops. Both exits pass worldItems to GameState.setItems.
    */
   private void buildPlots()
   {
      for( int z = 0; z < plots.length; ++z )
      {
         for( int i = 0; i < blockSize; ++i )
         {
            int gx = plots[z].x + i % blockWidth;
            int gy = plots[z].y + i / blockWidth;
            GameState.setTile(gx, gy, (byte)51);
            if( z * blockSize + i < plants.size() )
            {
               CropPlot crop = (CropPlot)plants.elementAt(z * blockSize + i);
               crop.gridX = gx;
               crop.gridY = gy;
               // The draw position is the tile centre across and 18 pixels down.
               crop.posX = gx * 24 + 12;
               crop.posY = gy * 24 + 18;
               if( crop.cropType == -1 )
               {
                  crop.stage = plantStates[2];
               }
               else
               {
                  SeedType sprite;
                  // A crop's total grow time is its seed's growHours in minutes, split into five
                  // equal stages; e.g. growHours 10 gives 600 and 120 minutes per stage, so 250
                  // minutes of growth is layer 2.
                  int growTime = (sprite = FarmData.findSeed(crop.cropType)).growHours * 60;
                  int stageSec = growTime / 5;
                  // stageSec is zero when growHours * 60 is under 5, and this division would then
                  // throw.
                  crop.layer = crop.growthMinutes / stageSec;

                  // Growth beyond the last stage stays at layer 5, the ripe layer that onTouch
                  // harvests.
                  if( crop.layer >= 5 )
                  {
                     crop.layer = 5;
                  }
                  // Layer 6 marks a dead or finished plot: negative growth time, more than witherHours hours
                  // past ripeness, already harvested (robCount 100), or a negative layer.
                  if( crop.growthMinutes < 0 || crop.growthMinutes - sprite.growHours * 60 > sprite.witherHours * 60 || crop.robCount == 100 || crop.layer < 0 )
                  {
                     crop.layer = 6;
                  }
                  if( crop.needsWater )
                  {
                     crop.stage = plantStates[3];
                  }
                  else
                  {
                     crop.stage = plantStates[4];
                  }
               }
               // The cell value drawn for the plot is its stage.
               GameState.worldItems.addElement(crop);
               GameState.cells[gy * GameState.mapWidth + gx] = crop.stage;
            }
            else
            {
               if( z * blockSize + i == plants.size() )
               {
                  GameState.worldItems.addElement(new WorldItem(-3, gx * 24 + 20, gy * 24 + 20, buyLandImage.getWidth()));
               }
               if( GameState.cells[gy * GameState.mapWidth + gx] == plantStates[0] )
               {
                  GameState.setItems(GameState.worldItems);
                  return;
               }
               GameState.cells[gy * GameState.mapWidth + gx] = 5;
            }
         }
      }
      GameState.setItems(GameState.worldItems);
   }


   /**
    * Runs once per frame: it advances the tool animation and ends it after 30 calls, refreshes the
    * farm every 300 s in area 24, finds the plot in front of the player and picks the centre and
    * right soft keys. It then starts the tool once the player has stopped, toggles the working
    * pose, and sometimes shows an animal's complaints.
    */
   public void update()
   {
      if( ++animTick >= 10 )
      {
         animTick = 0;
      }
      if( pendingAction != -1 )
      {
         frameIndex = stageFrames[pendingAction][animTick];
         ++actionTimer;
         if( actionTimer > 30 )
         {
            actionTimer = 0;
            endAction();
         }
      }
      if( GameState.areaId == 24 )
      {
         // While on the farm, the whole farm is asked for again from the server once more than 300
         // s have passed since lastRefreshTime.
         long secondsSinceRefresh = (System.currentTimeMillis() - lastRefreshTime) / 1000L;
         if( secondsSinceRefresh > 300L )
         {
            lastRefreshTime = System.currentTimeMillis();
            FarmRequestSender.getInstance().requestFarm(currentFarmId);
         }
      }
      Dialog.worldView.update();
      if( GameState.areaId != 25 )
      {
         // The tile in front is 23 pixels ahead of the player's x. posX 100 facing right gives
         // (123) / 24 = tile 5; facing left gives 77 / 24 = 3.
         int tileX = GameMidlet.localPlayer.facing == Actor.LEFT ? (GameMidlet.localPlayer.posX - 23) / 24 : (GameMidlet.localPlayer.posX + 23) / 24;
         int tileY = GameMidlet.localPlayer.posY / 24;
         int tileType = GameState.tileStates[tileY * GameState.mapWidth + tileX];
         int plotIdx = findPlotIndex(tileX, tileY);
         // The buy-land cell (index equal to the plant count) counts as a plot here, so onTouch
         // can request its price.
         if( tileType == 51 && plotIdx <= plants.size() )
         {
            cursorPlot.x = tileX;
            cursorPlot.y = tileY;
            // During actions 0 and 1 the centre key is cleared, so the plot command cannot start a
            // second action.
            if( pendingAction == 0 || pendingAction == 1 )
            {
               centerCommand = null;
            }
            else
            {
               centerCommand = plotCommand;
            }
         }
         else
         {
            if( centerCommand == plotCommand )
            {
               centerCommand = null;
            }
            cursorPlot.x = -1;
            cursorPlot.y = -1;
         }
         if( GameState.selectedItem != null && centerCommand == null )
         {
            // The right soft key is the player menu ("Select"), beside a player, not an animal.
            if( rightCommand == null && GameState.selectedItem instanceof Player )
            {
               rightCommand = GameState.pendingOverlay;
            }
            centerCommand = animalCommand;
         }
         if( GameState.selectedItem == null && centerCommand == animalCommand )
         {
            centerCommand = null;
            rightCommand = null;
         }
      }
      // Runs once per action, at the first frame the player stands with actionState 0. It stamps
      // the start, turns the player toward the target and adds the tool item (-2) 10 pixels in
      // front of the player, or 15 pixels in front and 3 higher for action 0.
      if( pendingAction != -1 && actionStartTime == -1L && GameMidlet.localPlayer.actionState == 0 )
      {
         actionStartTime = System.currentTimeMillis() / 100L;
         int plotIdx = -1;
         if( selectedPlot != null )
         {
            plotIdx = findPlotIndex(selectedPlot.x, selectedPlot.y);
         }
         if( pendingAction == 4 )
         {
            // Animal actions have no plot, so the index is forced to 0 to keep the action from
            // ending at once.
            plotIdx = 0;
         }
         if( selectedPlot.x * 24 < GameMidlet.localPlayer.posX )
         {
            GameMidlet.localPlayer.facing = Actor.LEFT;
         }
         else
         {
            GameMidlet.localPlayer.facing = 0;
         }
         GameMidlet.localPlayer.lastFacing = GameMidlet.localPlayer.facing;
         // A target that is not a plot cell finishes the action without showing the tool.
         if( plotIdx == -1 )
         {
            endAction();
         }
         else
         {
            int bubbleY = GameMidlet.localPlayer.posY - 5;
            WorldItem bubble = new WorldItem(-2, GameMidlet.localPlayer.posX, bubbleY, toolSprite.width);
            GameState.worldItems.addElement(bubble);
            int offset = 0;
            if( pendingAction == 0 )
            {
               offset = 5;
               bubble.posY = GameMidlet.localPlayer.posY - 8;
            }
            if( GameMidlet.localPlayer.facing == 0 )
            {
               bubble.posX = GameMidlet.localPlayer.posX + 10 + offset;
            }
            else
            {
               bubble.posX = GameMidlet.localPlayer.posX - 10 - offset;
            }
         }
      }
      // For actions 0, 1 and 2, the player's action toggles between 0 and 6 each time more than
      // 0.2 s have passed, giving the working motion.
      if( actionStartTime != -1L )
      {
         long currentAction = pendingAction;
         if( currentAction == 1 || currentAction == 0 || currentAction == 2 )
         {
            if( System.currentTimeMillis() / 100L - actionStartTime > 2L )
            {
               actionStartTime = System.currentTimeMillis() / 100L;
               if( GameMidlet.localPlayer.actionState == 6 )
               {
                  GameMidlet.localPlayer.setAction((byte)0);
               }
               else
               {
                  GameMidlet.localPlayer.setAction((byte)6);
               }
            }
         }
      }
      // now and then a random animal shows what it is suffering from
      if( GameState.areaId == 24 && animals.size() > 0 )
      {
         if( ++chatTimer > 250 )
         {
            chatTimer = 0;
            int rand = Util.randomInt(animals.size());
            Creature animal = (Creature)animals.elementAt(rand);
            String message = "";
            if( animal.diseases[0] )
            {
               message += "Diarrhea";
            }
            if( animal.diseases[1] )
            {
               if( !message.equals("") )
               {
                  message += ", ";
               }
               message += "Flu";
            }
            if( animal.hungry )
            {
               if( !message.equals("") )
               {
                  message += ", ";
               }
               message += "Hungry";
            }
            if( animal.progressPercent < 20 )
            {
               if( !message.equals("") )
               {
                  message += ", ";
               }
               message += "Tired";
            }
            if( !message.equals("") )
            {
               animal.chat = new Bubble(25, message);
               animal.chat.setPosition(animal.posX, animal.posY - 45);
            }
         }
      }
   }


   /**
    * Finishes the pending action: it removes the tool items, finds the plot at selectedPlot by
    * grid position and applies action 0 (clear) or 1 (water) locally with its request. Without a
    * matching plot, as in animal actions, only the action state is reset. Other types only reset,
    * since their request was sent when the action started.
    */
   private void endAction()
   {
      for( int i = 0; i < GameState.worldItems.size(); ++i )
      {
         WorldItem item = (WorldItem)GameState.worldItems.elementAt(i);
         if( item.type == -2 )
         {
            GameState.worldItems.removeElementAt(i);
            if( i > 0 )
            {
               --i;
            }
         }
      }
      actionStartTime = -1L;
      int plotIndex = -1;
      if( selectedPlot != null )
      {
         int plotX = selectedPlot.x;
         int plotY = selectedPlot.y;
         for( int i = 0, cnt = plants.size(); i < cnt; ++i )
         {
            CropPlot c = (CropPlot)plants.elementAt(i);
            if( c.gridX == plotX && c.gridY == plotY )
            {
               plotIndex = i;
               break;
            }
         }
      }
      if( plotIndex == -1 )
      {
         pendingAction = -1;
         GameMidlet.localPlayer.actionState = 0;
         GameMidlet.localPlayer.focusIndex = 0;
         return;
      }
      CropPlot crop = (CropPlot)plants.elementAt(plotIndex);
      switch( pendingAction )
      {
         // Clearing sends plant with -1 only when a crop was there; an already empty plot only
         // changes its look.
         case 0:
            crop.stage = plantStates[1];
            crop.layer = 0;
            GameState.cells[crop.gridY * GameState.mapWidth + crop.gridX] = crop.stage;
            if( crop.cropType != -1 )
            {
               FarmRequestSender.getInstance().plant(currentFarmId, plotIndex, -1);
            }
            crop.cropType = -1;
            break;

         case 1:
            crop.stage = plantStates[4];
            crop.needsWater = false;
            GameState.cells[crop.gridY * GameState.mapWidth + crop.gridX] = crop.stage;
            // Watering goes to the server as item 100.
            FarmRequestSender.getInstance().useItem(currentFarmId, plotIndex, 100);
            break;
      }
      selectedPlot = null;
      pendingAction = -1;
      GameMidlet.localPlayer.focusIndex = 0;
      GameMidlet.localPlayer.actionState = 0;
   }


   /**
    * A tap inside the 24 x 30 box of the plot in front, or else the 30 x 30 box above the selected
    * creature, runs the centre command and is consumed. Key 5 opens the left command on the farm
    * when no centre command is set.
    */
   public void handleInput()
   {
      if( Dialog.pointerDown )
      {
         if( cursorPlot != null && cursorPlot.x != -1 && cursorPlot.y != -1 )
         {
            // Map coordinates are turned into screen coordinates by subtracting the camera
            // position; the box starts 6 pixels above the tile.
            if( Dialog.pointerIn(cursorPlot.x * 24 - MapCamera.camX, cursorPlot.y * 24 - MapCamera.camY - 6, 24, 30) )
            {
               if( centerCommand != null )
               {
                  centerCommand.action.perform();
               }
               Dialog.pointerDown = false;
            }
         }
         else 
         if( GameState.selectedItem != null && Dialog.pointerIn(GameState.selectedItem.posX - 15 - MapCamera.camX, GameState.selectedItem.posY - 30 - MapCamera.camY, 30, 30) )
         {
            if( centerCommand != null )
            {
               centerCommand.action.perform();
            }
            Dialog.pointerDown = false;
         }
      }
      if( Dialog.keys[5] && GameState.areaId == 24 && leftCommand != null && centerCommand == null )
      {
         leftCommand.action.perform();
      }
      super.handleInput();
      if( pendingAction == -1 )
      {
         GameMidlet.localPlayer.updateView();
      }
   }


   /**
    * The world and overlay are drawn first; super.paint then draws on top of them.
    */
   public void paint(Graphics g)
   {
      paintOverlay(g);
      super.paint(g);
   }


   /**
    * Draws the world, the bobbing marker over the plot in front, the owner's name beside the sign
    * in area 24, and the floating texts.
    */
   public void paintOverlay(Graphics g)
   {
      Dialog.worldView.paint(g);
      Dialog.worldView.paintOverlay(g);
      if( cursorPlot != null && cursorPlot.x != -1 && GameState.areaId == 24 )
      {
         // flashFrame runs 0 to 7, so flashFrame / 2 moves the marker 0 to 3 pixels.
         if( flashFrame >= 2 * 4 )
         {
            flashFrame = 0;
         }
         g.drawImage(GameState.markerImage, cursorPlot.x * 24 + 12, cursorPlot.y * 24 - 4 + flashFrame / 2, Graphics.HCENTER | Graphics.VCENTER);
         ++flashFrame;
      }
      if( GameState.areaId == 24 )
      {
         Fonts.normal.drawString(g, farmOwnerName, labelPosition.x + 26, labelPosition.y - 14, 2);
      }
      Dialog.paintFloatingTexts(g);
   }


   /**
    * Takes the three lists from the server as they are and fills in names and prices. Crop
    * products (ids under 50) use seed data. Animal produce (50 to 99) uses the animal type's
    * price, with names for 50 and 51. Inventory names come from MenuText.itemNames at id - 101, so
    * id 104 reads itemNames[3].
    */
   public static void loadItemLists(Vector store, Vector products, Vector inventory)
   {
      storeItems = store;
      for( int i = 0, cnt = store.size(); i < cnt; ++i )
      {
         ItemInfo entry;
         SeedType sprite;
         if( (sprite = FarmData.findSeed((entry = (ItemInfo)storeItems.elementAt(i)).itemId)) != null )
         {
            entry.name = sprite.name;
         }
      }
      productItems = products;
      for( int i = 0, cnt = products.size(); i < cnt; ++i )
      {
         ItemInfo entry;
         if( (entry = (ItemInfo)productItems.elementAt(i)).itemId < 50 )
         {
            entry.prices[0] = FarmData.findSeed(entry.itemId).productPrice;
            entry.name = FarmData.findSeed(entry.itemId).name;
         }
         else if( entry.itemId < 100 )
         {
            entry.prices[0] = FarmData.findAnimalType(entry.itemId).productPrice;
            if( entry.itemId == 51 )
            {
               entry.name = "Milk";
            }
            else 
            if( entry.itemId == 50 )
            {
               entry.name = "Chicken egg";
            }
         }
      }
      inventoryItems = inventory;
      for( int i = 0, cnt = inventory.size(); i < cnt; ++i )
      {
         ItemInfo entry;
         if( (entry = (ItemInfo)inventoryItems.elementAt(i)).itemId - 101 < MenuText.itemNames.length )
         {
            entry.name = MenuText.itemNames[entry.itemId - 101];
         }
      }
   }


   /**
    * Applies a purchase: it stores the new balance in the given money slot even when nothing
    * arrived. Ids above 100 merge into the inventory and ids under 50 into the seed store, adding
    * to an existing entry's count. Ids 50 to 100 are not stored here.
    */
   public static void addItem(ItemInfo item, int gold, byte slotIndex)
   {
      GameMidlet.localPlayer.money[slotIndex] = gold;
      if( item.count <= 0 )
      {
         return;
      }
      if( item.itemId > 100 )
      {
         ItemInfo existing;
         if( (existing = ItemInfo.findItem(inventoryItems, item.itemId)) != null )
         {
            existing.count += item.count;
            return;
         }
         if( item.itemId - 101 < MenuText.itemNames.length )
         {
            item.name = MenuText.itemNames[item.itemId - 101];
         }
         inventoryItems.addElement(item);
      }
      else 
      if( item.itemId < 50 )
      {
         ItemInfo existing;
         if( (existing = ItemInfo.findItem(storeItems, item.itemId)) != null )
         {
            existing.count += item.count;
         }
         else
         {
            storeItems.addElement(item);
            item.name = FarmData.findSeed(item.itemId).name;
         }
         if( storeItems.size() == 0 )
         {
            storeItems.addElement(item);
         }
      }
   }


   /**
    * Shows farm farmId with the given plants and animals; -1 means someone else is in the farm. It
    * merges the animals, works out their growth variant, loads their pictures, lays out the map
    * when the farm or area changed, rebuilds the plot items and enters the screen if it is not
    * already current.
    */
   public void enterFarm(int farmId, Vector plantData, Vector animalData)
   {
      if( farmId == -1 )
      {
         Dialog.showMessage("Someone in farm.");
         return;
      }
      FarmState.inFarm = false;
      if( farmId != GameMidlet.localPlayer.id )
      {
         Player friend;
         if( (friend = FriendsScreen.findFriendById(farmId)) == null )
         {
            Dialog.showMessage("Cannot enter");
            return;
         }
         if( friend.name == null )
         {
            friend.refresh();
         }
         farmOwnerName = friend.name;
         feedList.removeAllElements();
         // the friend list is left: its centre key goes back to Messaging (city, houses area)
         FriendsScreen.getInstance().centerCommand = null;
      }
      else
      {
         farmOwnerName = GameMidlet.localPlayer.name;
      }
      // Another farm than the one shown (a friend's, or back home) is laid out anew with its own
      // animals.
      boolean otherFarm = farmId != currentFarmId;
      // Only a farm that is entered becomes the current one.
      currentFarmId = farmId;
      plants = plantData;
      // An existing animal list is kept while already on the farm, so live animal state is not
      // overwritten on refresh; an animal it lacks (one just bought) joins it.
      if( otherFarm || GameState.areaId != 24 && animals.size() == 0 )
      {
         animals = animalData;
      }
      // Runs only when the old list was kept; it appends new animals by id and leaves known ones
      // untouched.
      for( int i = 0; animals != animalData && i < animalData.size(); ++i )
      {
         if( Creature.findById(animals, ((Creature)animalData.elementAt(i)).id) == null )
         {
            animals.addElement(animalData.elementAt(i));
         }
      }
      // Each animal's grow time is split into three variants: growTime 6 gives 6 * 60 / 3 = 120
      // per variant, so age 250 is variant 2, capped at 2. Age -1 and kind 53 always use variant
      // 0. A zero time per variant leaves the variant unchanged.
      for( int i = 0, cnt = animals.size(); i < cnt; ++i )
      {
         Creature animal;
         AnimalType itemDef = FarmData.findAnimalType((animal = (Creature)animals.elementAt(i)).kind);
         int growTime;
         if( (growTime = itemDef.growTime * 60 / 3) > 0 )
         {
            animal.variant = animal.age / growTime;
         }
         if( animal.variant > 2 )
         {
            animal.variant = 2;
         }
         if( animal.age == -1 || animal.kind == 53 )
         {
            animal.variant = 0;
         }
         // Any produce waiting on a chicken or a kind-51 cow sets the shared ready flag that
         // collectProducts checks.
         if( animal.productCount > 0 )
         {
            if( animal instanceof Chicken )
            {
               Chicken.eggsReady = 1;
            }
            else if( animal instanceof Cow && animal.kind == 51 )
            {
               Cow.milkReady = 1;
            }
         }
         // Kinds 50 to 53 map to cache rows 0 to 3.
         int cacheIndex = animal.kind - 50;
         int variantIdx = animal.variant;
         ResourceLoader.open("/farm.av");
         switch( cacheIndex )
         {
            default:
               break;

            case 1:
            case 2:
               // Trough pictures are reloaded when absent, since the animal kinds 51, 52 and 53
               // draw them.
               if( troughSprite == null )
               {
                  troughSprite = TileSet.load("m", 27, 17);
               }
               break;

            case 3:
               if( dogTroughSprite == null )
               {
                  dogTroughSprite = TileSet.load("tc", 13, 13);
               }
               break;
         }
         // Row 3 holds one tile set, matching kind 53's variant 0.
         if( spriteCache[cacheIndex] == null )
         {
            if( cacheIndex == 3 )
            {
               spriteCache[cacheIndex] = new TileSet[1];
            }
            else
            {
               spriteCache[cacheIndex] = new TileSet[3];
            }
         }
         if( spriteCache[cacheIndex][variantIdx] == null )
         {
            // Sprite sizes are read as animalSpriteSizes[cacheIndex * 3 + variant], three rows per kind.
            spriteCache[cacheIndex][variantIdx] = TileSet.load(cacheIndex + "" + variantIdx, animalSpriteSizes[cacheIndex * 3 + variantIdx][0], animalSpriteSizes[cacheIndex * 3 + variantIdx][1]);
         }
         ResourceLoader.close();
      }
      if( otherFarm || GameState.areaId != 24 )
      {
         FarmScreen.cursorPlot = new Offset();
         pendingAction = -1;
         actionTimer = 0;
         // The farm map's objects are not in the tree: the four blocks of plots (6 x 2 tiles each)
         // and the owner's sign (top left, away from the start spot, so that its name is not taken
         // for a second player) stand at fixed tiles of map 25.
         plots = new Offset[]{new Offset(3, 4), new Offset(10, 4), new Offset(3, 7), new Offset(10, 7)};
         labelPosition = new Offset(0, 24);
         Dialog.worldView.loadMap(25);
         MapCamera.updateCamera(25);
         // Above the plots, from the left: the cow, pig and dog troughs, the milk and the nest
         // (WorldItem -4 to -8).
         Chicken.home = new Offset(300, 60);
         Cow.home = new Offset(252, 60);
         // i from -4 to -8 places the items at x 108, 156, 204, 252 and 300, so the milk (-7) and
         // nest (-8) sit at Cow.home and Chicken.home.
         for( int i = -4; i >= -8; --i )
         {
            GameState.worldItems.addElement(new WorldItem(i, 108 - (i + 4) * 48, 60, 24));
         }
         GameState.farmAnimals.removeAllElements();
         for( int i = 0, cnt = animals.size(); i < cnt; ++i )
         {
            GameState.farmAnimals.addElement(animals.elementAt(i));
         }
      }
      // The animals that joined walk once their pictures are loaded.
      for( int i = GameState.farmAnimals.size(); i < animals.size(); ++i )
      {
         GameState.farmAnimals.addElement(animals.elementAt(i));
      }
      // Old crops, the buy-land item and items of type 100 or more are dropped before buildPlots
      // adds them again, so re-entering does not duplicate them.
      for( int i = 0; i < GameState.worldItems.size(); ++i )
      {
         WorldItem item = (WorldItem)GameState.worldItems.elementAt(i);
         if( item.type >= 100 || item.type == -3 || item instanceof CropPlot )
         {
            GameState.worldItems.removeElement(item);
            --i;
         }
      }
      buildPlots();
      // The 300 s refresh countdown starts again from each entry.
      lastRefreshTime = System.currentTimeMillis();
      if( Dialog.currentScreen != this )
      {
         enter();
      }
   }


   /**
    * Turns plot plotIndex into a freshly sown, watered crop of itemType and uses one seed,
    * removing the store entry at zero. It is ignored outside area 24 or when the seed is not in
    * the store.
    */
   public void plantSeed(int plotIndex, int itemType)
   {
      if( GameState.areaId != 24 )
      {
         return;
      }
      ItemInfo seedEntry;
      if( (seedEntry = ItemInfo.findItem(storeItems, itemType)) != null )
      {
         CropPlot crop = (CropPlot)plants.elementAt(plotIndex);
         crop.cropType = itemType;
         crop.stage = plantStates[4];
         GameState.cells[crop.gridY * GameState.mapWidth + crop.gridX] = crop.stage;
         crop.layer = 0;
         crop.hasGrass = false;
         crop.hasWorm = false;
         crop.growthMinutes = 0;
         crop.grownSeconds = 0;
         crop.progressBar = 100;
         crop.robCount = 0;
         seedEntry.count--;
         if( seedEntry.count <= 0 )
         {
            storeItems.removeElement(seedEntry);
         }
      }
   }


   /**
    * Records a harvest. On the own farm the plot becomes dead (layer 6, robCount 100), which
    * buildPlots also reads as finished. A positive quantity floats with the crop's frame 5
    * picture, cut from its image sheet. The quantity is then added to the product list.
    */
   public static void harvestPlant(int plotIndex, int quantity)
   {
      CropPlot crop = (CropPlot)plants.elementAt(plotIndex);
      if( currentFarmId == GameMidlet.localPlayer.id )
      {
         crop.layer = 6;
         crop.robCount = 100;
         crop.hasGrass = false;
         crop.hasWorm = false;
      }
      if( quantity > 0 )
      {
         SeedType harvestInfo = FarmData.findSeed(crop.cropType);
         ImageEntry iconEntry = FarmData.entries[harvestInfo.frameIndices[5]];
         Dialog.floatText(quantity, crop.gridX * 24 + 11, crop.gridY * 24, -1, Util.subImage(iconEntry.srcX, iconEntry.srcY, iconEntry.width, iconEntry.height, FarmData.images[iconEntry.imageIndex]), -1);
      }
      ItemInfo harvested;
      if( (harvested = ItemInfo.findItem(productItems, crop.cropType)) != null )
      {
         harvested.count += quantity;
      }
      else
      {
         ItemInfo newItem = new ItemInfo();
         newItem.itemId = (byte)crop.cropType;
         // New entries store the count cast to a byte.
         newItem.count = (byte)quantity;
         newItem.prices[0] = FarmData.findSeed(crop.cropType).productPrice;
         newItem.name = FarmData.findSeed(crop.cropType).name;
         productItems.addElement(newItem);
      }
   }


   /**
    * Adds quantity of an animal's produce to productItems, naming milk and eggs specially, and
    * floats the amount at the nest (kind 50) or the milk (kind 51). A quantity of 0 or less does
    * nothing.
    */
   public static void sellAnimalProduce(int animalId, int quantity)
   {
      if( quantity <= 0 )
      {
         return;
      }
      Creature animal;
      AnimalType itemDef = FarmData.findAnimalType((animal = Creature.findById(animals, animalId)).kind);
      ItemInfo existing;
      if( (existing = ItemInfo.findItem(productItems, animal.kind)) != null )
      {
         existing.count += quantity;
      }
      else
      {
         ItemInfo newItem = new ItemInfo();
         newItem.itemId = animal.kind;
         newItem.count = quantity;
         newItem.name = animal.kind == 51 ? "Milk" : animal.kind == 50 ? "Chicken egg" : itemDef.name;
         newItem.prices[0] = itemDef.productPrice;
         productItems.addElement(newItem);
      }
      if( animal.kind == 50 )
      {
         Dialog.floatText(quantity, Chicken.home.x, Chicken.home.y - 25, -1, nestImages[1], -1);
         return;
      }
      if( animal.kind == 51 )
      {
         Dialog.floatText(quantity, Cow.home.x, Cow.home.y - 25, -1, milkSprite.image, -1);
      }
   }


   /**
    * Stores newPrice as the new balance of the money slot and shows the old balance minus it. For
    * example, 500 before and 300 now shows 200. Answers for another farm are ignored.
    */
   public static void notifyPrice(int farmId, int newPrice, byte moneyIndex)
   {
      if( farmId != currentFarmId )
      {
         return;
      }
      String message = "You have got new cell with price ... ";
      message += GameMidlet.localPlayer.money[moneyIndex] - newPrice;
      GameMidlet.localPlayer.money[moneyIndex] = newPrice;
      Dialog.showMessage(message);
   }


   public static void sendFarmAction(int farmId)
   {
      FarmRequestSender.getInstance().requestFarm(farmId);
   }


   /**
    * Asks the player to pay the animal's first or second price for one animal; the two actions
    * differ only in the last argument, 1 or 2.
    */
   protected void showAnimalBuyChoice(AnimalType itemDef)
   {
      Dialog.askChoice(itemDef.prices[0], itemDef.prices[1], new BuyCostAction(this, itemDef.id, 1, 1), new BuyCostAction(this, itemDef.id, 1, 2), null);
   }


   /**
    * Opens the shop with three tabs: every seed type and animal type, every care item, and the
    * products for sale.
    */
   public void showSeedMenu()
   {
      Vector seedMenuItems = new Vector();
      for( int i = 0; i < FarmData.seedTypes.length; ++i )
      {
         seedMenuItems.addElement(new SelectSeedMenu(this, "Select", new SelectSeedAction(this, i), i));
      }
      for( int i = 0, cnt = FarmData.animalTypes.size(); i < cnt; ++i )
      {
         AnimalType animalDef = (AnimalType)FarmData.animalTypes.elementAt(i);
         seedMenuItems.addElement(new SelectAnimalMenu(this, "Select", new SelectAnimalAction(this, animalDef), i, animalDef));
      }
      Ui.clearInfo();
      Ui.getInstance().show(new String[]{
         "Seeds", "Item", "Warehouse"
      }, new Vector[]{
         seedMenuItems, buildSupplyItems(), buildSellItems()
      }, null);
   }


   /**
    * One entry per item name, for ids 101 upward, each passed its index.
    */
   private Vector buildSupplyItems()
   {
      Vector items = new Vector();
      for( int i = 0; i < MenuText.itemNames.length; ++i )
      {
         ItemInfo info = FarmData.findItem(101 + i);
         items.addElement(new SelectItemMenu(this, "Select", new SelectItemAction(this, i), i, info));
      }
      return items;
   }


   /**
    * One Sell entry per product, carrying the product and its position.
    */
   private Vector buildSellItems()
   {
      Vector items = new Vector();
      for( int i = 0, cnt = productItems.size(); i < cnt; ++i )
      {
         ItemInfo product;
         items.addElement(new SellItemMenu(this, "Sell", new SellItemAction(this, product = (ItemInfo)productItems.elementAt(i)), product, i));
      }
      return items;
   }


   /**
    * Opens the warehouse on the own farm only. The second tab lists the seeds and then the
    * inventory items; each entry gets its index within its own list, so both counts start at 0.
    */
   public void openWarehouse()
   {
      if( GameMidlet.localPlayer.id != currentFarmId )
      {
         Dialog.showMessage("Cannot enter warehouse from the others");
         return;
      }
      Vector storeMenuItems = new Vector();
      for( int i = 0, cnt = storeItems.size(); i < cnt; ++i )
      {
         storeMenuItems.addElement(new WarehouseSeedMenu(this, "", new WarehouseEntryAction(this), i));
      }
      for( int i = 0, cnt = inventoryItems.size(); i < cnt; ++i )
      {
         storeMenuItems.addElement(new WarehouseItemMenu(this, "", new WarehouseEntryAction(this), i));
      }
      Ui.clearInfo();
      Ui.getInstance().show(new String[]{
         "Warehouse", "Seed store"
      }, new Vector[]{
         buildSellItems(), storeMenuItems
      }, null);
   }


   public void onArrested()
   {
      Dialog.showMessage("You have arrested while hound", new ArrestedAction(this));
   }


   public void showFriendFarms()
   {
      FriendsScreen.getInstance().showSelect(new VisitFriendAction(this));
   }


   /**
    * Uses one unit of food foodType + 107 on targetId, lowering the count before sending. Nothing
    * is sent when the count is 0 or less.
    */
   public static void feedAnimal(int foodType, int targetId)
   {
      ItemInfo foodEntry = ItemInfo.findItem(inventoryItems, foodType + 107);
      if( foodEntry.count <= 0 )
      {
         return;
      }
      foodEntry.count--;
      FarmRequestSender.getInstance().useItem(currentFarmId, targetId, foodType + 107);
   }


   /**
    * Feeds with food category foodCategory, item id foodCategory + 107; the missing-food message
    * names itemNames[foodCategory + 6], the same item. Category 0 throws up to three grains from
    * above the player; categories 1 to 3 ask for confirmation with their popup message.
    */
   public void useFoodItem(int foodCategory)
   {
      ItemInfo food = ItemInfo.findItem(inventoryItems, foodCategory + 107);
      if( food == null )
      {
         Dialog.showMessage("You did not buy food yet " + MenuText.itemNames[foodCategory + 6]);
         return;
      }
      String prompt = "";
      switch( foodCategory )
      {
         case 0:
            {
               int direction = GameMidlet.localPlayer.facing == 0 ? 1 : -1;
               int feedCount = feedList.size();
               // Grains still flying count as used: 5 feed with 4 grains out leaves 1, so one
               // grain is thrown.
               if( food.count - feedCount <= 0 )
               {
                  Dialog.showMessage("Out of chicken food");
                  return;
               }
               int maxDrops = 3;
               int dropCount = food.count - feedCount < maxDrops ? food.count - feedCount : maxDrops;
               for( int i = 0; i < dropCount; ++i )
               {
                  GameObject feedItem;
                  (feedItem = new GameObject(GameMidlet.localPlayer.posX, GameMidlet.localPlayer.posY - 40)).width = feedItem.height = 2;
                  // Each grain flies up 4 to 6 pixels per step, sideways 2 to 4 toward the facing
                  // side, and stops at a random height near the player's feet.
                  feedItem.speedY = -(4 + Util.randomInt(3));
                  feedItem.speedX = direction * (2 + Util.randomInt(3));
                  feedItem.limitY = GameMidlet.localPlayer.posY - 20 + Util.randomInt(4) * 5;
                  feedItem.effect = new FeedGrainEffect(this, feedItem);
                  feedList.addElement(feedItem);
                  GameState.effects.addElement(feedItem);
               }
            }
            // fall through
         default:
            break;

         case 1:
         case 2:
         case 3:
            prompt = MenuText.popupMessages[foodCategory - 1];
            break;
      }
      if( foodCategory != 0 )
      {
         Dialog.showConfirm(prompt, new FeedTroughAction(this, foodCategory));
      }
   }


   /**
    * Collects eggs (0) or milk (1) when the matching ready flag is set. On the own farm it sends a
    * collect request for each animal of that kind with produce. On a friend's farm it sets the
    * thief alarm and handles only the first such animal, queuing the request while steals remain.
    */
   public void collectProducts(int productType)
   {
      if( productType == 0 && Chicken.eggsReady == 0 )
      {
         return;
      }
      if( productType == 1 && Cow.milkReady == 0 )
      {
         return;
      }
      if( GameMidlet.localPlayer.id != currentFarmId )
      {
         FarmState.thiefAlarm = true;
      }
      if( FarmState.thiefAlarm && deferred == null )
      {
         deferred = new Vector();
      }
      for( int i = 0, cnt = animals.size(); i < cnt; ++i )
      {
         Creature animal;
         if( (animal = (Creature)animals.elementAt(i)).productCount > 0 )
         {
            if( productType == 0 && animal.kind == 50 )
            {
               Chicken.eggsReady = 0;
               if( FarmState.thiefAlarm && currentFarmId != GameMidlet.localPlayer.id )
               {
                  Dialog.floatText("Thief", Chicken.home.x, Chicken.home.y - 25, -1, 1, -1);
                  if( FarmState.stealsLeft > 0 )
                  {
                     deferred.addElement(new StealProductAction(this, animal));
                     return;
                  }
                  FarmRequestSender.getInstance().collectProduct(currentFarmId, animal.id);
                  return;
               }
               FarmRequestSender.getInstance().collectProduct(currentFarmId, animal.id);
            }
            if( productType == 1 && animal.kind == 51 )
            {
               Cow.milkReady = 0;
               if( FarmState.thiefAlarm && currentFarmId != GameMidlet.localPlayer.id )
               {
                  Dialog.floatText("Thief", Cow.home.x, Cow.home.y - 25, -1, 1, -1);
                  if( FarmState.stealsLeft > 0 )
                  {
                     deferred.addElement(new StealProductAction(this, animal));
                     return;
                  }
                  FarmRequestSender.getInstance().collectProduct(currentFarmId, animal.id);
                  return;
               }
               FarmRequestSender.getInstance().collectProduct(currentFarmId, animal.id);
            }
         }
      }
   }


   /**
    * Stores the new coin balance, reports the earnings and empties the product list, along with
    * the shop tab shown if the shop is on screen.
    */
   public static void onProductsSold(int money, int coins)
   {
      GameMidlet.localPlayer.money[1] = coins;
      Dialog.showMessage("Product sell money " + money + "Coin");
      productItems.removeAllElements();
      // The open shop or warehouse tab of the sold products empties too.
      if( Dialog.currentScreen == Ui.getInstance() )
      {
         Ui.getInstance().panels[Ui.activeIndex].removeAllElements();
         Ui.getInstance().refresh();
      }
   }


   /**
    * Floats the coins gained from a sale. The gain is the new balance minus money[1], so 1200
    * after 1000 shows "+200", which is why money[1] is updated only afterwards. The animal leaves
    * both lists and the selection is cleared.
    */
   public static void onAnimalSold(int animalId, int coins)
   {
      Creature animal;
      if( (animal = Creature.findById(animals, animalId)) != null )
      {
         int gain = coins - GameMidlet.localPlayer.money[1];
         Dialog.floatText("+" + gain, animal.posX, animal.posY - 30, -1, 0, -1);
         GameState.selectedItem = null;
         animals.removeElement(animal);
         GameState.farmAnimals.removeElement(animal);
      }
      GameMidlet.localPlayer.money[1] = coins;
   }


   /**
    * Asks message and starts action actionType only if confirmed.
    */
   public void askConfirmAction(byte actionType, String message)
   {
      Dialog.showConfirm(message, new ConfirmStartAction(this, actionType));
   }


   /**
    * Shows the rankings and personal info menu.
    */
   public void showInfoMenu()
   {
      Vector items = new Vector();
      items.addElement(new MenuItem(MenuText.galleryTypes[4], new LoadTopPlayersAction(this)));
      items.addElement(new MenuItem(MenuText.galleryTypes[3], new LoadRichPlayersAction(this)));
      items.addElement(new MenuItem("Personal infomation", new ShowMyselfAction(this)));
      Dialog.menuPanel.show(items, 2);
   }


   /**
    * Goes home: it performs the queued steals, clears the four trough-fed flags and the thief
    * alarm, empties the plants and asks for area 25.
    */
   public void resetState()
   {
      if( deferred != null )
      {
         for( int i = 0; i < deferred.size(); ++i )
         {
            ((Action)deferred.elementAt(i)).perform();
         }
      }
      for( int i = 0; i < 4; ++i )
      {
         Creature.troughFed[i] = false;
      }
      deferred = null;
      // Back home the thief alarm is off, so Exit shows again.
      FarmState.thiefAlarm = false;
      rightCommand = null;
      plants.removeAllElements();
      CityRequestSender.getInstance().sendAreaChange(25, 0);
   }


   /**
    * Drops the shared images. With toolSprite null, the next loadImages call loads them again.
    */
   public static void unloadImages()
   {
      spriteCache = null;
      toolSprite = null;
      buyLandImage = null;
      itemIconSprite = null;
      pestImages = null;
      pestSprite = null;
      animalIconSprite = null;
   }


   /**
    * Adds an effect object at the given spot that runs ShopKeeperEffect, and clears the speech
    * bubble.
    */
   public static void placeShopKeeper(int posX, int posY)
   {
      bubble = null;
      GameObject feedItem;
      (feedItem = new GameObject(posX, posY)).effect = new ShopKeeperEffect(feedItem);
      GameState.effects.addElement(feedItem);
   }


   /**
    * Dropping deferred first means resetState sends no queued steals.
    */
   public void clearAndReset()
   {
      deferred = null;
      resetState();
   }


   /**
    * Builds the menu for the selected creature: feeding for chickens when chicken feed is held,
    * showing stock minus grains in flight; medicines 104 to 106 that are held; and Sell.
    */
   static void showAnimalMenu(FarmScreen screen)
   {
      Vector menuItems = new Vector();
      Creature animal = Creature.findById(animals, GameState.selectedItem.id);
      if( animal.kind == 50 )
      {
         ItemInfo feedStock;
         if( (feedStock = ItemInfo.findItem(inventoryItems, 107)) != null )
         {
            menuItems.addElement(new FeedMenu(screen, "Feeding(" + (feedStock.count - feedList.size()) + ")", new FeedAction(screen)));
         }
      }
      for( int i = 0; i < 3; ++i )
      {
         ItemInfo medicine = ItemInfo.findItem(inventoryItems, 104 + i);
         if( medicine != null )
         {
            String label = medicine.name + "(" + medicine.count + ")";
            menuItems.addElement(new MedicineMenu(screen, label, new ItemAction(screen, medicine), i));
         }
      }
      menuItems.addElement(new SellMenu(screen, "Sell", new SellAction(screen)));
      Dialog.menuPanel.show(menuItems, Dialog.menuX, Dialog.menuY - 48, 24, 24);
   }


   /**
    * Sends a plant request for the store seed at storeIndex on the plot in front of the player;
    * nothing changes locally here.
    */
   static void plantStoreItem(FarmScreen screen, int storeIndex)
   {
      int plotIndex;
      if( (plotIndex = screen.findPlotIndex(FarmScreen.cursorPlot.x, FarmScreen.cursorPlot.y)) < plants.size() )
      {
         ItemInfo storeItem = (ItemInfo)storeItems.elementAt(storeIndex);
         FarmRequestSender.getInstance().plant(currentFarmId, plotIndex, storeItem.itemId);
      }
   }


   /**
    * Lets the action classes reach the private startAction.
    */
   static void startAction(FarmScreen screen, byte actionType)
   {
      screen.startAction(actionType);
   }


   /**
    * Clears an empty or dead plot at once and asks first when a crop is growing.
    */
   static void confirmRemovePlant(FarmScreen screen, CropPlot crop)
   {
      Action clearAction = new BreakAction(screen);
      if( crop.cropType == -1 || crop.layer >= 6 )
      {
         clearAction.perform();
      }
      else
      {
         Dialog.showConfirm("Plants here, do you want to break ?", clearAction);
      }
   }


   /**
    * Prices a purchase of Ui's quantity and offers gold or coin payment. Type 0 uses seed prices
    * and type 2 item prices; other types cost 0. Price 30 and quantity 4 ask 120. Without a
    * selection, any type but 3 only clears the selection.
    */
   static void showBuyPrompt(FarmScreen screen, int buyItemId, int purchaseType)
   {
      if( purchaseType != 3 && !Ui.hasSelection() )
      {
         Ui.clearSelection();
         return;
      }
      int qty = Ui.getQuantity();
      int paymentGold = 0;
      int paymentCoins = 0;
      if( purchaseType == 0 )
      {
         SeedType anim;
         paymentGold = (anim = FarmData.findSeed(buyItemId)).prices[0];
         paymentCoins = anim.prices[1];
      }
      else if( purchaseType == 2 )
      {
         paymentGold = FarmData.findItem(buyItemId).prices[0];
         paymentCoins = FarmData.findItem(buyItemId).prices[1];
      }
      Dialog.askChoice(paymentGold * qty, paymentCoins * qty, new BuyCostAction(screen, buyItemId, qty, 1), new BuyCostAction(screen, buyItemId, qty, 2), null);
   }


   /**
    * Asks before selling all products, or reports that there are none.
    */
   static void confirmSellProducts(FarmScreen screen, short currencyType)
   {
      if( productItems.size() == 0 )
      {
         Dialog.showMessage("Do not have product to sell.");
         return;
      }
      Dialog.showConfirm("Do you want to sell products ?", new SellProductsAction(screen, currencyType));
   }


   static Vector getStoreItems()
   {
      return storeItems;
   }


   static Vector getInventoryItems()
   {
      return inventoryItems;
   }


   /**
    * Sets up the fixed tables. blockSize becomes 6 * 2 = 12 cells per block.
    */
   static 
   {
      chatTimer = 0;
      blockSize = blockWidth * 2;
      stageFrames = new byte[][]{
         {
         0, 0, 0, 0, 0, 1, 1, 1, 1, 1
      }, {
         2, 2, 2, 2, 2, 3, 3, 3, 3, 3
      }, {
         4, 4, 4, 4, 4, 5, 5, 5, 5, 5
      }, {
         6, 6, 6, 6, 6, 7, 7, 7, 7, 7
      }, {
         8, 8, 8, 8, 8, 9, 9, 9, 9, 9
      }
      };
      animalSpriteSizes = new byte[][]{
         {
         13, 13
      }, {
         15, 14
      }, {
         19, 18
      }, {
         29, 22
      }, {
         32, 25
      }, {
         37, 28
      }, {
         22, 15
      }, {
         24, 18
      }, {
         29, 23
      }, {
         28, 23
      }
      };
   }
}
