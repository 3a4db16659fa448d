/*
 * Abstract widget that subclasses drive by implementing tick and render each frame; remove
 * detaches it from the shared Dialog.widgets list.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;

// Base class for UI widgets
public abstract class BaseWidget {
   public boolean focused = false;

   public abstract void tick();

   public abstract void render(Graphics g);

   public void remove() {
      Dialog.widgets.removeElement(this);
   }
}
