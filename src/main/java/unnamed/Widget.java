/*
 * Base class with a position and empty update and paint hooks that subclasses override.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {
   public int posX;
   public int posY;

   public void update() {
   }

   public void paint(Graphics graphics) {
   }
}
