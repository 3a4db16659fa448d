/*
 * Bottom-anchored popup that wraps a title into lines and steps through a list of MenuItems one at
 * a time. show stores the title and list and calls layout, which sizes the box from the screen
 * width and the wrapped line count. paint draws the box, a highlight strip, an optional busy
 * animation, the current label with arrows and the title lines. update reads the shared Dialog key
 * and pointer state to scroll or to run centerCommand's action, and turns an armed hold into a
 * key-5 press. The busy tile set loads once when the class initialises.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import main.Dialog;

/**
 * Bottom-anchored popup showing a wrapped title and one selectable item at a time; the selected
 * item's action is copied into centerCommand.
 */
public final class ChoicePopup extends BaseScreen {
   private String[] lines;
   private String title = "";
   private Vector items = new Vector();
   private int selected = 0;
   private int width;
   private int height;
   private int left;
   /**
    * When set, paint shows the busy animation and grows the box by 4 pixels if there is no
    * command.
    */
   public boolean loading = false;
   public boolean visible;
   /**
    * Busy animation frame; paint cycles it from 0 to 7, one step per paint.
    */
   private int frame = 0;
   /**
    * Size of items taken in show; scroll and paint use it, while update checks the vector itself.
    */
   private int itemCount = 0;
   public static TileSet busyIcon;
   /**
    * Hold start in tenths of a second since the epoch; -1 means no hold is armed.
    */
   private long holdStart = -1L;
   /**
    * Measured in the same tenths, so 20 means the hold fires after more than 2 seconds.
    */
   private long holdDelay;

   /**
    * A non-null items vector is kept by reference and its first action is copied into centerCommand, so
    * menu must be non-null then; null clears the list instead.
    */
   public final void show(String title, MenuItem menu, Vector items) {
      this.loading = false;
      this.title = title;
      this.layout();
      this.centerCommand = menu;
      this.selected = 0;
      if (items != null) {
         this.items = items;
         // Writes into the caller's MenuItem, so later scrolling changes that object's action too.
         this.centerCommand.action = ((MenuItem)items.elementAt(this.selected)).action;
      } else {
         this.items.removeAllElements();
      }

      this.itemCount = this.items.size();
      this.frame = 0;
      this.holdStart = -1L;
   }

   /**
    * Arms a hold that update turns into a key-5 press once the delay has passed.
    */
   public final void startHold(int key) {
      this.holdDelay = 20L;
      this.holdStart = System.currentTimeMillis() / 100L;
   }

   public final void layout() {
      // Width shrinks less on small screens: 240 gives 160, 176 gives 136, and 128 gives 108.
      this.width = Dialog.screenWidth - 80;
      if (Dialog.screenWidth < 200) {
         this.width = Dialog.screenWidth - 40;
         if (Dialog.screenWidth <= 128) {
            this.width = Dialog.screenWidth - 20;
         }
      }

      this.lines = Fonts.normal.wrapText(this.title, this.width - 16);
      // 15 pixels per line plus 20, with a minimum of 55: two lines give 50, raised to 55, and
      // three lines give 65.
      this.height = this.lines.length * 15 + 20;
      if (this.height < 55) {
         this.height = 55;
      }

      this.left = Dialog.centerX - this.width / 2;
   }

   public final void paint(Graphics graphics) {
      // A command adds 12 pixels and loading alone adds 8; the box grows upward by half this
      // amount.
      int offset = 0;
      if (this.centerCommand != null) {
         offset = 12;
      } else if (this.loading) {
         offset = 8;
      }

      TitleBar.drawBox(graphics, this.left, Dialog.screenHeight - 10 - this.height - offset / 2, this.width, this.height + offset / 2);
      if (this.centerCommand != null) {
         TitleBar.fillRect(this.left + 1, Dialog.screenHeight - 35, this.width - 2, 16, 15530985, graphics);
      }

      if (this.loading) {
         if (this.frame >= 8) {
            this.frame = 0;
         }

         busyIcon.drawFrame(this.frame++, Dialog.centerX, Dialog.screenHeight - 26, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER, graphics);
      }

      if (this.itemCount > 0) {
         MenuItem item = (MenuItem)this.items.elementAt(this.selected);
         Fonts.normal.drawString(graphics, item.label, Dialog.centerX, Dialog.screenHeight - 34, 2);
         // Arrows appear only when there is more than one item, spanning the label plus 17 pixels.
         if (this.itemCount > 1) {
            int labelWidth = Fonts.normal.stringWidth(item.label);
            TitleBar.drawArrows(graphics, Dialog.centerX - labelWidth / 2 - 11, Dialog.screenHeight - 30, labelWidth + 17);
         }
      } else if (this.centerCommand != null) {
         Fonts.normal.drawString(graphics, this.centerCommand.label, Dialog.centerX, Dialog.screenHeight - 34, 2);
      }

      for(int line = 0; line < this.lines.length; ++line) {
         // Lines are 12 pixels apart and centred in the box. With screen height 320, height 55, 2
         // lines and offset 12, the first line is at 320-13-27-12-12 = 256 and the second at 268.
         Fonts.normal.drawString(graphics, this.lines[line], Dialog.centerX, Dialog.screenHeight - 13 - this.height / 2 - this.lines.length * 6 + line * 12 - offset, 2);
      }

   }

   /**
    * Moves the selection by step and wraps at both ends, then copies the new item's action into
    * centerCommand.
    */
   private void scroll(int step) {
      // Does nothing for an empty list; otherwise centerCommand must be non-null, because its
      // action is overwritten.
      if (this.itemCount > 0) {
         this.selected += step;
         if (this.selected < 0) {
            this.selected = this.itemCount - 1;
         }

         if (this.selected >= this.itemCount) {
            this.selected = 0;
         }

         MenuItem item = (MenuItem)this.items.elementAt(this.selected);
         this.centerCommand.action = item.action;
      }

   }

   public final void update() {
      // once the hold delay has passed, simulate a press of key 5
      if (this.holdStart != -1L && System.currentTimeMillis() / 100L - this.holdStart > this.holdDelay) {
         Dialog.keys[5] = true;
      }

      // Key 4 scrolls back and key 6 forward; key 4 wins if both are set.
      if (Dialog.keys[4]) {
         this.scroll(-1);
      } else if (Dialog.keys[6]) {
         this.scroll(1);
      }

      if (Dialog.pointerDown) {
         int labelWidth = 0;
         if (this.items != null && this.items.size() > 0) {
            MenuItem item = (MenuItem)this.items.elementAt(this.selected);
            labelWidth = Fonts.normal.stringWidth(item.label) + 17;
         } else if (this.centerCommand != null) {
            labelWidth = Fonts.normal.stringWidth(this.centerCommand.label) + 17;
         }

         // A tap on the label runs the command. A tap elsewhere on the row scrolls by side: with
         // centerX 120 and a label width of 60, x < 90 scrolls back, x > 150 scrolls forward, and
         // taps in between do nothing.
         if (this.centerCommand != null && Dialog.pointerIn(Dialog.centerX - labelWidth / 2, Dialog.screenHeight - 36, labelWidth, 20)) {
            this.centerCommand.action.perform();
         } else if (Dialog.pointerIn(this.left, Dialog.screenHeight - 38, this.width, 20)) {
            int dx;
            if ((dx = Dialog.centerX - Dialog.pointerX) > labelWidth / 2) {
               this.scroll(-1);
            } else if (dx < -labelWidth / 2) {
               this.scroll(1);
            }
         }
      }

      super.update();
   }

   static {
      // Runs once at class load, opening the resource file only while the 16x16 tiles are read.
      ResourceLoader.open("/effect.av");
      busyIcon = TileSet.load("busy", 16, 16);
      ResourceLoader.close();
   }
}
