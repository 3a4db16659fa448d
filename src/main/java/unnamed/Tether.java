/*
 * Simulates and draws one player's fishing line as a chain of points held apart by distance
 * constraints. attachTo computes two rod-tip anchors from the rod sprite and starts a wind-up
 * timer; update then flips the player between poses 2 and 13 until advance collapses all points
 * onto an anchor and the free end is thrown out in an arc. Each update moves points in segments,
 * runs constraint passes, shortens the links while a bite is being reeled in, and lets an idle
 * settled float drift. Finally it mirrors segments around the player into displaySegments, which
 * paint and TossGame read. The float is the second-to-last point and the tip is the last.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import main.Dialog;
import main.GameMidlet;

public final class Tether {
   /**
    * Sizes the arrays built in the constructor; TossGame indexes segmentCount - 2 for the float
    * and segmentCount - 1 for the tip.
    */
   public static int segmentCount = 13;
   /**
    * advance restores linkLength to this value; update checks for it to shorten the links only
    * once after settling.
    */
   private static int defaultLinkLength = 11;
   /**
    * Either 1 or -1; it multiplies each point's x offset from the player when displaySegments are
    * built.
    */
   public int direction = 1;
   public Player player;
   /**
    * segments hold the simulated positions; displaySegments hold the mirrored copies that are
    * drawn.
    */
   Offset[] segments;
   Offset[] displaySegments;
   /**
    * Two rod-tip positions taken from rod frames 3 and 14; selectAnchor pins point 0 to one of
    * them.
    */
   private Offset[] anchors;
   /**
    * Stays 0 until advance, so update runs no line physics before the wind-up ends.
    */
   private int stepCount = 0;
   int linkLength;
   /**
    * Vertical velocity of the free end while it flies; negative moves it up and it grows by one
    * each frame.
    */
   private int fallSpeed;
   /**
    * 0 while the line is still being pulled into shape, 1 once a full pass moves nothing; loops
    * also use it as the number of trailing points to skip.
    */
   int phase = 0;
   /**
    * -1 when idle; attachTo sets 0 and update counts it up during the wind-up.
    */
   int timer;
   /**
    * Largest ripple size before it restarts; 10 is added while the line is active.
    */
   private int reach;
   /**
    * -1 means nothing, attachTo sets 0, and the bite or miss handlers put the caught item id here;
    * values above 0 are drawn as the catch.
    */
   int targetId;
   /**
    * -1 until the first jitter of an active line stores the tip's y.
    */
   private int baseY;
   /**
    * Frames left before the idle float drifts again; -1 right after the rest point is captured.
    */
   private int swingTimer;
   /**
    * active marks a bite, released that the line is being reeled in, pendingAttach that attachTo
    * waits for the player to reach pose 2 or 13.
    */
   boolean active;
   boolean released;
   boolean pendingAttach;
   /**
    * Set once a released line has collapsed into a near vertical column.
    */
   private boolean hooked;
   /**
    * Two rings at the float; x of -10 means not yet placed and z is the ring size.
    */
   private Offset[] ripples;
   /**
    * restPoint.z is a mode flag: -1 asks update to capture the rest point, 0 means captured, -2
    * marks the line as hooked.
    */
   private Offset restPoint;
   /**
    * driftTarget is where the idle float moves next; floatPoint is where it is now.
    */
   private Offset driftTarget;
   private Offset floatPoint;
   /**
    * Indexed by GameState.themeIndex, so that index must be 0 or 1.
    */
   private static int[] colors = new int[]{12577266, 10341591};
   /**
    * swingCounter and swingRounds pace the side-to-side swing of a hooked catch; animFrame steps
    * the fish sprite.
    */
   private int swingCounter = 0;
   private int swingRounds = 0;
   private int animFrame = 0;

   public Tether() {
      this.active = false;
      this.released = false;
      this.pendingAttach = false;
      this.hooked = false;
      this.timer = -1;
      this.baseY = -1;
      this.reach = 25;
      this.swingTimer = 0;
      this.targetId = -1;
      this.linkLength = defaultLinkLength;
      this.fallSpeed = -8;
      this.ripples = new Offset[2];

      for(int i = 0; i < 2; ++i) {
         // x of -10 makes update place each ring on the float first; sizes 0 and 15 keep the two
         // rings out of step.
         this.ripples[i] = new Offset(-10, 0, i * 15);
      }

      this.anchors = new Offset[2];
      this.anchors[0] = new Offset();
      this.anchors[1] = new Offset();
      this.segments = new Offset[segmentCount];
      this.displaySegments = new Offset[segmentCount];

      for(int i = 0; i < segmentCount; ++i) {
         this.segments[i] = new Offset();
         this.displaySegments[i] = new Offset();
      }

      // z of -1 makes update capture the rest point when the line first settles.
      this.restPoint = new Offset(0, 0, -1);
      this.driftTarget = new Offset(0, 0, -1);
      this.floatPoint = new Offset();
   }

   /**
    * Clears the cast state but keeps the player, anchors, direction and targetId; the throw speed
    * is randomized so the arc differs per cast.
    */
   public final void reset() {
      this.stepCount = 0;
      this.phase = 0;
      this.fallSpeed = -(10 + Util.randomInt(4));
      this.timer = -1;
      this.active = false;
      this.released = false;
      this.baseY = -1;
      this.hooked = false;
   }

   /**
    * The tile after the one ten pixels above the player decides the facing: 1 if it holds one of
    * three listed values, otherwise -1.
    */
   public final void attachTo(Player player) {
      this.player = player;
      int tile = GameState.tileIndex(player.posX, player.posY - 10);
      if(GameState.tileStates[tile + 1] != 18 && GameState.tileStates[tile + 1] != 21 && GameState.tileStates[tile + 1] != 116) {
         this.direction = -1;
      } else {
         this.direction = 1;
      }

      // reset clears timer, so it is set to 0 afterwards to start the wind-up counted in update.
      this.reset();
      this.timer = 0;
      this.targetId = 0;
      AvatarPart part;
      // A part with refIndex >= 0 is replaced by the part it points to before reading its sprite
      // data.
      if((part = ItemDataStore.findAnimated(player.items, 70)).refIndex >= 0) {
         part = ItemDataStore.getPart(part.refIndex);
      }

      // The resolved part must be an AvatarPartAnimated; frames 3 and 14 give the two rod poses.
      AvatarPartAnimated animated = (AvatarPartAnimated)part;
      ImageEntry rightSprite = ItemDataStore.sprites[animated.frameIds[3]];
      ImageEntry leftSprite = ItemDataStore.sprites[animated.frameIds[14]];
      int baseX = player.posX;
      int footY = player.posY + player.height;
      // An anchor is the right edge of the frame's sprite plus its offset; with posX 100, frameDx
      // 5 and width 12, anchor x is 117.
      this.anchors[0].x = baseX + animated.frameDx[3] + rightSprite.width;
      this.anchors[0].y = footY + animated.frameDy[3] + 1;
      this.anchors[1].x = baseX + animated.frameDx[14] + leftSprite.width;
      this.anchors[1].y = footY + animated.frameDy[14] + 1;
      // Asks update to capture a new rest point for this cast.
      this.restPoint.z = -1;
      // Only the local player's cast reports action 13 through SocialScreen.
      if(player.id == GameMidlet.localPlayer.id) {
         SocialScreen.getInstance();
         SocialScreen.applyLocalAction((byte)13);
      }

   }

   /**
    * Makes stepCount nonzero so update runs the physics, and stacks every point on anchor 1 so the
    * line unfolds from there.
    */
   public final void advance() {
      ++this.stepCount;
      this.linkLength = defaultLinkLength;

      for(int i = 0; i < segmentCount; ++i) {
         this.segments[i].x = this.anchors[1].x;
         this.segments[i].y = this.anchors[1].y;
      }

   }

   /**
    * Pins point 0 to the chosen anchor and sets the matching pose: anchor 1 with state 13, anchor
    * 0 with state 2; alternating calls animate pulling.
    */
   public final void selectAnchor(int index) {
      this.segments[0].x = this.anchors[index].x;
      this.segments[0].y = this.anchors[index].y;
      if(index == 1) {
         this.player.state = 13;
      } else {
         this.player.state = 2;
      }

   }

   public final void update() {
      if(this.player == null) {
         return;
      }

      // While the local player is reeling a bite, every fourth frame the tip follows
      // TossGame.hookX minus power / 10 and jitters around baseY; with hookX 200 and power 265 the
      // tip x is 174.
      if(this.player.id == GameMidlet.localPlayer.id && this.active && !this.released && Dialog.frameCounter % 4 == 2) {
         Offset tip = this.segments[segmentCount - 1];
         int hookX = TossGame.getInstance().hookX;
         tip.x = hookX - TossGame.getInstance().power / 10;
         if(this.baseY == -1) {
            this.baseY = this.segments[segmentCount - 1].y;
         }

         this.segments[segmentCount - 1].y = this.baseY + 3 - Util.randomInt(6);
      }

      if(this.stepCount != 0) {
         // After settling, the inner points sag 6 pixels a frame and the constraint passes lift
         // them back, giving a hanging curve.
         if(this.phase == 1) {
            for(int i = 1; i < segmentCount - 2; ++i) {
               this.segments[i].y += 6;
            }

            // Hooked catch: the line moves 6 left at count 1 and 6 right at counts 5 to 7, then
            // from count 15 swingRounds counts down and a negative value restarts the cycle with a
            // new random pause.
            if(this.hooked && this.targetId > 0) {
               this.swingCounter++;
               if(this.swingCounter < 2) {
                  for(int i = 1; i < segmentCount; ++i) {
                     this.segments[i].x -= 6;
                  }
               } else if(this.swingCounter > 4 && this.swingCounter < 8) {
                  for(int i = 1; i < segmentCount; ++i) {
                     this.segments[i].x += 6;
                  }
               } else if(this.swingCounter > 14) {
                  --this.swingRounds;
                  if(this.swingRounds < 0) {
                     this.swingCounter = 0;
                     this.swingRounds = Util.randomInt(20);
                  }
               }
            } else {
               this.swingRounds = Util.randomInt(20);
            }

            // On the first settled frame the links tighten from 11 to 7.
            if(this.linkLength == defaultLinkLength) {
               this.linkLength = 7;
            }
         }

         boolean moved = false;
         int last = segmentCount - 1;
         // While settled and not released the forward pass skips the tip so it stays put; once
         // released every point is pulled towards the anchor.
         int pinned = 1;
         if(this.released) {
            pinned = 0;
         }

         // pull each segment back to within the allowed distance of the previous one
         for(int i = 1; i < segmentCount - this.phase * pinned; ++i) {
            int dist;
            // One pixel of slack stops points from twitching; cos and sin are scaled so >> 10
            // divides by 1024, and y is negated for the angle and back for the move. A distance of
            // 15 with links of 11 gives an excess of 4, so a point on a horizontal link moves 4
            // pixels towards its neighbour.
            if((dist = Util.distance(this.segments[i].x, this.segments[i].y, this.segments[i - 1].x, this.segments[i - 1].y)) > this.linkLength + 1) {
               moved = true;
               int excess = dist - this.linkLength;
               int angle = Util.angle(this.segments[i - 1].x - this.segments[i].x, -(this.segments[i - 1].y - this.segments[i].y));
               int dx = excess * Util.cos(Util.normalizeAngle(angle)) >> 10;
               int dy = -(excess * Util.sin(Util.normalizeAngle(angle))) >> 10;
               this.segments[i].x += dx;
               this.segments[i].y += dy;
            }
         }

         // the free end flies out in an arc until it drops below the player's feet
         if(this.segments[last].y < this.player.posY + this.player.height + 5) {
            // With fallSpeed -10 the tip rises 10, 9, 8 pixels and so on while moving 10 right,
            // peaks after ten frames and then falls until it is 5 pixels below the feet.
            this.segments[last].x += 10;
            this.segments[last].y += this.fallSpeed;
            ++this.fallSpeed;
         }

         // Skipped after release, so the line is only pulled in from the anchor end.
         if(!this.released) {
            // same constraint, walking back from the free end towards the anchor
            for(int i = last - 1; i > 0; --i) {
               int dist;
               if((dist = Util.distance(this.segments[i].x, this.segments[i].y, this.segments[i + 1].x, this.segments[i + 1].y)) > this.linkLength + 1) {
                  moved = true;
                  int angle = Util.angle(this.segments[i + 1].x - this.segments[i].x, -(this.segments[i + 1].y - this.segments[i].y));
                  int excess;
                  int dx = (excess = dist - this.linkLength) * Util.cos(Util.normalizeAngle(angle)) >> 10;
                  int dy = -(excess * Util.sin(Util.normalizeAngle(angle))) >> 10;
                  this.segments[i].x += dx;
                  this.segments[i].y += dy;
               }
            }
         }

         // A frame in which no point moved means the line has settled; only reset sets phase back
         // to 0.
         if(!moved) {
            this.phase = 1;
         }
      }

      // Wind-up: the timer counts every frame and the pose flips every fourth frame; once the
      // timer is past 16 and the flip lands on pose 13, advance starts the cast and -1 ends the
      // wind-up, which also lets paint draw.
      if(this.timer != -1) {
         this.timer++;
         if(Dialog.frameCounter % 4 == 2) {
            if(this.player.state == 2) {
               this.player.state = 13;
               if(this.timer > 16) {
                  this.advance();
                  this.timer = -1;
               }
            } else {
               this.player.state = 2;
            }
         }
      }

      if(this.active) {
         // Reeling: every sixth frame the links shorten by one until they are 4 long.
         if(this.linkLength > 4 && Dialog.frameCounter % 6 == 3) {
            this.linkLength--;
         }

         // Remote players' rods jerk between the anchors every sixth frame; the local rod is moved
         // by TossGame.
         if(!this.released && Dialog.frameCounter % 6 == 3 && this.player != GameMidlet.localPlayer) {
            if(this.player.state == 2) {
               this.selectAnchor(1);
            } else {
               this.selectAnchor(0);
            }
         }

         // A released, fully shortened line is counted as hooked once no point differs in x from
         // the next by more than 1 pixel, e.g. x values 50, 51, 51 count as straight.
         if(this.released && this.linkLength <= 4) {
            this.linkLength = 2;
            int loose = 0;
            if(!this.hooked) {
               for(int i = 0; i < segmentCount - 1; ++i) {
                  Offset segment = this.segments[i];
                  int nextX = this.segments[i + 1].x;
                  int tolerance = 1;
                  if(Util.abs(nextX - segment.x) > tolerance) {
                     ++loose;
                  }
               }
            }

            if(loose == 0 && !this.hooked) {
               this.restPoint.z = -2;
               this.hooked = true;
            }
         }
      }

      if(this.pendingAttach) {
         // A deferred attach from addHook waits until the player shows pose 2 or 13.
         if(this.player.state == 2 || this.player.state == 13) {
            this.attachTo(this.player);
            this.pendingAttach = false;
         }
      }

      if(this.phase != 0) {
         for(int i = 0; i < 2; ++i) {
            // A ring starts again at the float when it is size 0 or not yet placed; it grows 2 per
            // frame while active and 1 otherwise, and restarts past 25, or past 35 while active.
            if(this.ripples[i].z == 0 || this.ripples[i].x == -10) {
               this.ripples[i].x = this.displaySegments[segmentCount - 2].x;
               this.ripples[i].y = this.displaySegments[segmentCount - 2].y;
            }

            if(this.active) {
               this.ripples[i].z += 2;
            } else {
               ++this.ripples[i].z;
            }

            if(this.ripples[i].z > this.reach + (this.active?10:0)) {
               this.ripples[i].z = 0;
            }
         }
      }

      if(!this.active && !this.released) {
         if(this.phase == 1) {
            // Captures the settled tip as rest point, drift target and float position; swingTimer
            // -1 lets drifting start at once.
            if(this.restPoint.z == -1) {
               int tipX = this.segments[segmentCount - 1].x;
               this.floatPoint.x = tipX;
               this.driftTarget.x = tipX;
               this.restPoint.x = tipX;
               int tipY = this.segments[segmentCount - 1].y;
               this.floatPoint.y = tipY;
               this.driftTarget.y = tipY;
               this.restPoint.y = tipY;
               this.restPoint.z = 0;
               this.swingTimer = -1;
            }

            // An idle settled float drifts one pixel per odd frame towards driftTarget; restPoint is
            // the rest point captured on settling.
            int dx = this.floatPoint.x - this.driftTarget.x;
            int dy = this.floatPoint.y - this.driftTarget.y;
            if(this.swingTimer > 0) {
               this.swingTimer--;
            }

            if(this.swingTimer <= 0 && Dialog.frameCounter % 2 == 1) {
               if(Util.abs(dx) > 0) {
                  if(dx > 0) {
                     this.floatPoint.x--;
                  } else {
                     this.floatPoint.x++;
                  }

                  this.segments[segmentCount - 1].x = this.floatPoint.x;
               }

               if(Util.abs(dy) > 0) {
                  if(dy > 0) {
                     this.floatPoint.y--;
                  } else {
                     this.floatPoint.y++;
                  }

                  this.segments[segmentCount - 1].y = this.floatPoint.y;
               }
            }

            // target reached: wait a while, then drift to a new point near the rest position
            if(Util.abs(dx) <= 0 && Util.abs(dy) <= 0) {
               // After a pause of 50 plus a random count of frames, the new target is within about
               // ten pixels of the rest point in x and at or below it in y.
               this.swingTimer = 50 + Util.randomInt(100);
               this.driftTarget.x = this.restPoint.x + 10 - Util.randomInt(20);
               this.driftTarget.y = this.restPoint.y + Util.randomInt(6);
            }
         }
      }

      // mirror the rope around the player according to the facing direction
      for(int i = 0; i < segmentCount; ++i) {
         int dx = this.segments[i].x - this.player.posX;
         // The float point is moved only when its mirrored x differs by more than one pixel, so
         // the float image does not flicker by a pixel.
         if(i != segmentCount - 2 || Util.abs(this.displaySegments[i].x - (this.player.posX + this.direction * dx)) > 1) {
            this.displaySegments[i].x = this.player.posX + this.direction * dx;
         }

         this.displaySegments[i].y = this.segments[i].y;
      }

   }

   public final void paint(Graphics graphics) {
      // Nothing is drawn while an attach is pending or the wind-up runs.
      if(!this.pendingAttach && this.timer == -1) {
         // Ripples are drawn after settling and before release, and only when the first ring's x
         // is inside the view; each ring is an ellipse of width z and height z / 2 centred on its
         // point.
         if(this.phase != 0 && !this.released && this.ripples[0].x > MapCamera.camX && this.ripples[0].x < MapCamera.camX + Dialog.screenWidth) {
            graphics.setColor(colors[GameState.themeIndex]);

            for(int i = 0; i < 2; ++i) {
               graphics.drawRoundRect(this.ripples[i].x - this.ripples[i].z / 2, this.ripples[i].y - this.ripples[i].z / 4, this.ripples[i].z, this.ripples[i].z / 2, this.ripples[i].z, this.ripples[i].z);
            }
         }

         graphics.setColor(8685448);
         // The line is skipped when both its ends lie outside the view horizontally.
         if(this.displaySegments[0].x <= MapCamera.camX || this.displaySegments[0].x >= MapCamera.camX + Dialog.screenWidth) {
            Offset end;
            if(!((end = this.displaySegments[segmentCount - 1]).x > MapCamera.camX) || !(end.x < MapCamera.camX + Dialog.screenWidth)) {
               return;
            }
         }

         // Once settled, the last link to the tip is not drawn; links whose lower end is more than
         // 20 pixels below the feet are skipped.
         for(int i = 0; i < segmentCount - 1 - this.phase; ++i) {
            if(this.displaySegments[i + 1].y < this.player.posY + this.player.height + 20) {
               graphics.drawLine(this.displaySegments[i].x, this.displaySegments[i].y, this.displaySegments[i + 1].x, this.displaySegments[i + 1].y);
            }
         }

         // The flying tip is a 2 by 2 dot while it is above 10 pixels below the feet.
         if(this.phase == 0 && this.displaySegments[segmentCount - 1].y < this.player.posY + this.player.height + 10) {
            TitleBar.fillRect(this.displaySegments[segmentCount - 1].x, this.displaySegments[segmentCount - 1].y, 2, 2, 0, graphics);
         }

         graphics.drawImage(TossGame.getInstance().floatImage, this.displaySegments[segmentCount - 2].x, this.displaySegments[segmentCount - 2].y, Graphics.HCENTER | Graphics.VCENTER);
         // For a released line with a catch, the fish alternates frames 0 and 1 every three
         // paints, and the item shows 55 pixels above the player when frameCounter % 10 is 6 to 9.
         if(this.released && this.targetId > 0) {
            ++this.animFrame;
            if(this.animFrame >= 6) {
               this.animFrame = 0;
            }

            TossGame.getInstance().fishSprite.drawFrame(0 + this.animFrame / 3, this.displaySegments[segmentCount - 2].x + 2, this.displaySegments[segmentCount - 2].y + 4, Sprite.TRANS_NONE, Graphics.TOP | Graphics.RIGHT, graphics);
            AvatarPart item;
            if(Dialog.frameCounter % 10 > 5 && (item = ItemDataStore.getPart(this.targetId)) != null) {
               item.draw(graphics, this.player.posX, this.player.posY - 55, Graphics.HCENTER | Graphics.VCENTER);
            }
         }
      }

   }
}
