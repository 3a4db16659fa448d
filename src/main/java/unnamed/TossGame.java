/*
 * Runs the local player's fishing screen and the fishing events of all players, whose lines live
 * in SocialScreen.tethers. The handlers keyed by player id add, bite, miss, remove or spawn
 * tethers; hook is the local player's one. On a bite a pattern of 50 random directions is drawn,
 * and update judges keys 2, 4, 6 and 8 against the current entry: a correct key adds powerStep and
 * a wrong key sets power to -1, each followed by five ticks of feedback. tick drains power by
 * pullSpeed once throwing starts; power above maxPower wins and below zero loses, and finishRound
 * reports the result through FishingRequestSender. paint draws the power bar and arrow in map
 * coordinates over SocialScreen's overlay.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Dialog;
import main.GameMidlet;

public final class TossGame extends BaseScreen {
   private static TossGame instance;
   /**
    * Toss is the starting center command, Finish is offered after a miss, and Close after a line
    * is removed.
    */
   private MenuItem tossMenu;
   MenuItem closeMenu;
   private MenuItem finishMenu;
   public TileSet fishSprite;
   /**
    * The local player's tether; addHook replaces it with a new one.
    */
   private Tether hook = new Tether();
   /**
    * Top-left of the power bar in map coordinates, set on a bite.
    */
   private int barX;
   private int barY;
   /**
    * The x that the local tip follows, offset by power / 10 inside Tether.update.
    */
   public int hookX;
   /**
    * With 530 the bar is at most 53 pixels wide, and half of it, 265, is the starting power.
    */
   private int maxPower = 530;
   public int power;
   /**
    * Power lost per tick once throwing, never below 2 after a bite.
    */
   private int pullSpeed = 0;
   private int powerStep;
   /**
    * Ticks before the rod returns to anchor 1 after a correct key.
    */
   private int waitTimer = 0;
   /**
    * Time in tenths of a second of the bite or of the last correct key.
    */
   private long lastTick;
   /**
    * False from a bite until a correct key or a second without one; only then does power drain and
    * are keys judged.
    */
   public boolean throwing = false;
   /**
    * Arrow sprite transforms for pattern values 0 to 3, which update matches to keys 2, 6, 8 and
    * 4.
    */
   private byte[] arrowTransforms;
   /**
    * Fifty directions filled at random on each bite.
    */
   private byte[] patternKeys;
   private int patternIndex;
   /**
    * Arrow frame: 0 waiting, 1 wrong key, 2 correct key.
    */
   private int throwState;
   /**
    * Ticks left of the current feedback; when it reaches 0 the pattern moves on.
    */
   private int stateTimer;
   private TileSet arrowSprite;
   public Image floatImage;

   public static TossGame getInstance() {
      return instance == null?(instance = new TossGame()):instance;
   }

   public TossGame() {
      this.arrowTransforms = new byte[]{7, 0, 4, 2};
      this.patternIndex = 0;
      this.tossMenu = new MenuItem("Toss", new TossListener(this));
      this.finishMenu = new MenuItem("Finish", new FinishListener(this));
      this.closeMenu = new MenuItem("Close", new CloseListener(this));
      this.centerCommand = this.tossMenu;
      // The three loads read from this resource before it is closed.
      ResourceLoader.open("/effect.av");
      this.floatImage = ResourceLoader.loadImage("cucphao");
      this.fishSprite = TileSet.load("ca", 14, 14);
      this.arrowSprite = TileSet.load("arAu", 15, 15);
      ResourceLoader.close();
      this.maxPower = 530;
      this.patternKeys = new byte[50];
   }

   /**
    * Puts the rod down (pose 0, told to the area) and steps the player 18 pixels forward along the
    * facing and 10 up before resetting the screen.
    */
   protected final void leaveFishing() {
      GameMidlet.localPlayer.refresh();
      SocialScreen.applyLocalAction((byte)0);
      if(GameMidlet.localPlayer.facing == 0) {
         GameMidlet.localPlayer.posX -= 18;
      } else {
         GameMidlet.localPlayer.posX += 18;
      }

      GameMidlet.localPlayer.posY -= 10;
      // The camera lead drops back to a tenth of the screen, from the third set when a round
      // starts.
      MapCamera.setPlayerOffset(Dialog.screenWidth / 10);
      SocialScreen.tethers.removeElement(this.hook);
      SocialScreen.getInstance().resetScreen();
   }

   /**
    * Moves the local rod to anchor 0 and releases the line so Tether reels it in; a loss clears
    * targetId so no catch is drawn.
    */
   private void finishRound(boolean won) {
      this.hook.selectAnchor(0);
      this.hook.released = true;
      if(!won) {
         this.hook.targetId = -1;
      }

      FishingRequestSender.getInstance().endGame(won);
      Dialog.closeDialog();
   }

   public final void tick() {
      SocialScreen.getInstance().updateMenuState();
      // the camera looks ahead of the angler by the offset set on entering (a third of the screen)
      MapCamera.getInstance().followPlayer();
      if(this.hook.active && !this.hook.released) {
         // No correct key for more than 10 tenths starts the drain; with lastTick 1000 it begins
         // at 1011.
         if(!this.throwing && System.currentTimeMillis() / 100L - this.lastTick > 10L) {
            this.throwing = true;
         }

         if(this.throwing) {
            this.power -= this.pullSpeed;
         }

         // A wrong key sets power to -1, so the round is lost on the first tick after its five
         // feedback ticks, unless a correct key first lifts power to 0 or more.
         if(this.power < 0 && this.stateTimer == 0) {
            this.power = 0;
            this.finishRound(false);
         }

         // After a correct key has set pose 2, waitTimer counts 2, 1, 0, -1 and the rod goes back
         // to anchor 1 on the third tick.
         if(GameMidlet.localPlayer.state == 2) {
            --this.waitTimer;
            if(this.waitTimer < 0) {
               this.waitTimer = 0;
               this.hook.selectAnchor(1);
            }
         }
      }

      if(this.hook.active && !this.hook.released && this.stateTimer > 0) {
         --this.stateTimer;
         if(this.stateTimer == 0) {
            ++this.patternIndex;
            this.throwState = 0;
            // Running past the 50th entry loses the round.
            if(this.patternIndex >= this.patternKeys.length) {
               this.patternIndex = 0;
               this.power = 0;
               this.finishRound(false);
            }
         }
      }

   }

   public final void onKeyPressed(int keyCode) {
      // While a bite is being reeled only keys 2, 4, 6 and 8 are recorded and others are dropped;
      // otherwise every key goes to SocialScreen.
      if(this.hook.active && !this.hook.released) {
         switch(keyCode) {
         case Canvas.KEY_NUM2:
            Dialog.keys[2] = true;
            return;
         case Canvas.KEY_NUM4:
            Dialog.keys[4] = true;
            return;
         case Canvas.KEY_NUM6:
            Dialog.keys[6] = true;
            return;
         case Canvas.KEY_NUM8:
            Dialog.keys[8] = true;
         }

      } else {
         SocialScreen.getInstance().onKeyPressed(keyCode);
      }
   }

   public final void update() {
      // tick runs first, so a feedback period ending this tick lets a key be judged in the same
      // update.
      this.tick();
      int result = 0;
      // When several keys are set, 2 takes priority over 4, 4 over 6, and 6 over 8.
      if(this.throwing && this.stateTimer == 0) {
         // 1 = the pressed key matches the current pattern entry, 2 = wrong key
         if(Dialog.keys[2]) {
            if(this.patternKeys[this.patternIndex] == 0) {
               result = 1;
            } else {
               result = 2;
            }
         } else if(Dialog.keys[4]) {
            if(this.patternKeys[this.patternIndex] == 3) {
               result = 1;
            } else {
               result = 2;
            }
         } else if(Dialog.keys[6]) {
            if(this.patternKeys[this.patternIndex] == 1) {
               result = 1;
            } else {
               result = 2;
            }
         } else if(Dialog.keys[8]) {
            if(this.patternKeys[this.patternIndex] == 2) {
               result = 1;
            } else {
               result = 2;
            }
         }

         // A correct key shows the right arrow for five ticks, resets the idle clock and adds
         // powerStep; from 265 with a step of 30 power becomes 295, and anything above 530 wins.
         if(result == 1) {
            this.throwState = 2;
            this.stateTimer = 5;
            this.throwing = true;
            this.lastTick = System.currentTimeMillis() / 100L;
            this.power += this.powerStep;
            // The rod jerks to anchor 0 only if it is not already in pose 2.
            if(GameMidlet.localPlayer.state != 2) {
               this.hook.selectAnchor(0);
               this.waitTimer = 2;
            }

            if(this.power > this.maxPower) {
               this.power = this.maxPower / 2;
               this.finishRound(true);
            }
         } else if(result == 2) {
            // A wrong key shows the wrong arrow for five ticks and leaves power negative for tick
            // to judge.
            this.power = -1;
            this.throwState = 1;
            this.stateTimer = 5;
         }
      }

      super.update();
   }

   public final void paint(Graphics graphics) {
      SocialScreen.getInstance().paintOverlay(graphics);
      if(this.hook.active && !this.hook.released) {
         // Clears any translation and then shifts by the camera, so the bar is drawn at its map
         // position.
         graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
         graphics.translate(-MapCamera.camX, -MapCamera.camY);
         graphics.setColor(8575990);
         graphics.drawImage(SocialScreen.barImage, this.barX, this.barY - 22, 0);
         // Facing not 0 fills from the left; facing 0 right-aligns the fill, e.g. power 265 gives
         // a width of 26 starting 26 pixels in.
         if(GameMidlet.localPlayer.facing != 0) {
            graphics.fillRect(this.barX + 2, this.barY - 20, this.power / 10, 4);
         } else {
            graphics.fillRect(this.barX + 3 + (this.maxPower - this.power) / 10, this.barY - 20, this.power / 10, 4);
         }

         // The arrow sits at the bar's middle, 26 pixels in, with the frame from throwState and
         // the transform for the current direction.
         this.arrowSprite.drawFrame(this.throwState, this.barX + this.maxPower / 20 - 7, this.barY - 7, this.arrowTransforms[this.patternKeys[this.patternIndex]], 0, graphics);
      }

      super.paint(graphics);
   }

   public final void addHook(int playerId) {
      Player player;
      if((player = GameState.findPlayer(playerId)) != null) {
         Tether existing;
         // A player keeps at most one tether here: an older one is removed first.
         if((existing = findHook(player.id)) != null) {
            SocialScreen.tethers.removeElement(existing);
         }

         Tether tether = new Tether();
         // For the local player the new tether becomes hook and power restarts at half.
         if(player.id == GameMidlet.localPlayer.id) {
            Dialog.clearScreen();
            this.hook = tether;
            this.power = this.maxPower / 2;
         } else {
            tether = new Tether();
         }

         SocialScreen.tethers.addElement(tether);
         // A player already in pose 2 is attached at once; a remote player in another pose is
         // marked pendingAttach and attached later by Tether.update.
         if(player.state != 2) {
            if(player.id != GameMidlet.localPlayer.id) {
               tether.player = player;
               tether.pendingAttach = true;
            }

         } else {
            tether.attachTo(player);
         }
      }
   }

   public final void onBite(int playerId, int itemId, int pullRate, int powerGain) {
      Tether tether;
      // Ignored while the line is still flying, if the player holds no rod pose, or if the line is
      // already active.
      if((tether = findHook(playerId)) != null && tether.phase != 0) {
         if(tether.player.state != 13 && tether.player.state != 2 || tether.active) {
            return;
         }

         tether.active = true;
         tether.selectAnchor(0);
         tether.player.state = 2;
         tether.targetId = itemId;
         Dialog.floatText("Bitten", tether.player.posX, tether.player.posY - 60, -1, 1, -1);
         if(playerId == GameMidlet.localPlayer.id) {
            this.power = this.maxPower / 2;
            this.throwing = false;
            this.lastTick = System.currentTimeMillis() / 100L;
            this.rightCommand = null;
            // pullRate 12 gives a drain of 7 per tick; pullRate 6 gives 1, raised to 2.
            this.pullSpeed = pullRate - 5;
            this.powerStep = powerGain;
            if(this.pullSpeed < 2) {
               this.pullSpeed = 2;
            }

            // hookX lies 26 pixels right of the float, so at the starting power 265 the tip sits
            // right on the float.
            this.hookX = this.hook.segments[Tether.segmentCount - 2].x + this.maxPower / 20;
            // keep the power bar inside the visible screen
            this.barX = this.hook.displaySegments[Tether.segmentCount - 2].x - this.maxPower / 20;
            // The bar is centred on the float, moved to 30 pixels in if it would start within 10
            // of the left edge, or ended 20 pixels short of the right edge if it would run past
            // it.
            if(this.barX - MapCamera.camX < 10) {
               this.barX = MapCamera.camX + 30;
            } else if(this.barX - MapCamera.camX + this.maxPower / 10 > Dialog.screenWidth - 20) {
               this.barX = MapCamera.camX + (Dialog.screenWidth - 20) - this.maxPower / 10;
            }

            // The bar sits 30 below the float, and 20 higher if it would reach the bottom edge.
            this.barY = this.hook.segments[Tether.segmentCount - 2].y + 30;
            if(this.barY + 20 > MapCamera.camY + Dialog.screenHeight) {
               this.barY -= 20;
            }

            for(int i = 0; i < this.patternKeys.length; ++i) {
               this.patternKeys[i] = (byte)Util.randomInt(4);
            }

         }
      }
   }

   public final void onMiss(int playerId, int itemId) {
      Tether tether;
      if((tether = findHook(playerId)) != null) {
         // A player no longer holding the rod just loses the line; otherwise the line is released
         // with the item id, where a negative id shows Missed.
         if(tether.player.state != 2 && tether.player.state != 13) {
            SocialScreen.tethers.removeElement(tether);
         } else {
            if(itemId < 0) {
               Dialog.floatText("Missed", tether.player.posX, tether.player.posY - 60, -1, 1, -1);
            }

            tether.targetId = itemId;
            tether.released = true;
            tether.selectAnchor(0);
            if(tether.player.id == GameMidlet.localPlayer.id) {
               // The local player gets Finish as the right command.
               this.rightCommand = this.finishMenu;
               Dialog.clearScreen();
            }

         }
      }
   }

   /**
    * Returns the first tether for the player, or null; every element of tethers is cast to
    * Tether.
    */
   public static Tether findHook(int playerId) {
      for(int i = 0; i < SocialScreen.tethers.size(); ++i) {
         Tether tether;
         if((tether = (Tether)SocialScreen.tethers.elementAt(i)).player.id == playerId) {
            return tether;
         }
      }

      return null;
   }

   public final void removeHook(int playerId) {
      Tether tether = findHook(playerId);
      // The local player's menus and power are reset even when no tether is found.
      if(playerId == GameMidlet.localPlayer.id) {
         this.power = this.maxPower / 2;
         this.centerCommand = this.tossMenu;
         this.rightCommand = this.closeMenu;
         Dialog.clearScreen();
      }

      if(tether != null) {
         AvatarPart item;
         // A catch with an id above 0 is cut from its big image and floated above the player
         // before the line is removed.
         if(tether.targetId > 0 && (item = ItemDataStore.getPart(tether.targetId)) != null) {
            ImageEntry itemSprite;
            Image image = Image.createImage(ItemDataStore.getBigImage((itemSprite = ItemDataStore.sprites[item.id]).imageIndex).image, itemSprite.srcX, itemSprite.srcY, itemSprite.width, itemSprite.height, 0);
            Dialog.floatText(1, tether.player.posX, tether.player.posY + tether.player.height - 50, -1, image, -1);
         }

         SocialScreen.tethers.removeElement(tether);
      }
   }

   /**
    * Takes up the rod (pose 2, told to the area: a toss needs it) and shows this screen.
    */
   private void takeUpRod() {
      SocialScreen.applyLocalAction((byte)2);
      this.enter();
   }

   /**
    * On success the local line is reset, Toss returns, the rod is taken up and the camera leads by
    * a third of the screen; on failure a message is shown whose action leaves fishing.
    */
   public final void finishRoundWithMessage(boolean success, String message) {
      if(success) {
         this.hook.reset();
         this.centerCommand = this.tossMenu;
         this.takeUpRod();
         MapCamera.setPlayerOffset(Dialog.screenWidth / 3);
         Dialog.clearScreen();
      } else {
         Dialog.showMessage(message, new RetryListener(this));
      }

   }

   /**
    * Builds a line already thrown for a player holding the rod: tip 125 pixels to the right at the
    * player's height, settled, rod on anchor 1. Mode 2 marks it bitten, mode 3 bitten and released
    * with links of 2; other modes leave it idle.
    */
   public static void spawnPlayerHook(int playerId, int mode) {
      Player player;
      if((player = GameState.findPlayer(playerId)) != null && (player.state == 2 || player.state == 13)) {
         Tether tether;
         (tether = new Tether()).attachTo(player);
         tether.advance();
         Offset tip = tether.segments[Tether.segmentCount - 1];
         tip.x = player.posX + 125;
         tether.segments[Tether.segmentCount - 1].y = player.posY;
         tether.phase = 1;
         tether.timer = -1;
         tether.selectAnchor(1);
         if(mode == 2) {
            tether.active = true;
         } else if(mode == 3) {
            tether.active = true;
            tether.released = true;
            tether.linkLength = 2;
         }

         SocialScreen.tethers.addElement(tether);
      }
   }

   public final void showInfo(int playerId, byte level, byte percentage, int bitCount, short achievementId) {
      Player player;
      // Players in GameState come first; otherwise the last match in FriendsScreen.currentItems is
      // used.
      if((player = GameState.findPlayer(playerId)) == null && FriendsScreen.currentItems != null) {
         for(int i = 0; i < FriendsScreen.currentItems.size(); ++i) {
            Player candidate;
            if((candidate = (Player)FriendsScreen.currentItems.elementAt(i)).id == playerId) {
               player = candidate;
            }
         }
      }

      if(player != null) {
         Vector items;
         (items = new Vector()).addElement(new AnglerInfoPanel(this, "", new NoOpCommand(this), player, level, percentage, bitCount, achievementId));
         Ui.getInstance().show(new String[]{"Information"}, new Vector[1], items);
      }

      // The screen is cleared even when no player was found.
      Dialog.clearScreen();
   }
}
