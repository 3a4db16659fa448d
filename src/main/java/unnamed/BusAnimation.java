package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Dialog;
import main.GameMidlet;

/**
 * A bus that drives in from the right and slows to a stop at busPosition. It then speeds away to
 * the left. Mode 1 is an arrival, mode -1 a departure.
 */
public final class BusAnimation
{
  private static Image busImage;
  private int busX;
  private int busY;
  private int speed;
  private int amplitude;
  private int tick;
  private static byte direction;
  private static byte mode;
  public static Offset busPosition;
  public static boolean moving = false;
  private static boolean rideSent = false;
  
  static
  {
    ResourceLoader.open("/home.av");
    busImage = ResourceLoader.loadImage("bus");
    ResourceLoader.close();
  }
  
  /**
   * Ignored while a ride is already running or when no bus stop is set, i.e. index -1.
   */
  public final void start(byte kind)
  {
    if ((moving) || (GameMidlet.localPlayer.busStopIndex == -1)) {
      return;
    }
    mode = kind;
    if (kind == 1) {
      MapCamera.camX = (busPosition.x - Dialog.centerX);
    }
    this.busY = (busPosition.y - 58);
    // The bus starts 300 px right of the stop; speed is the number of pixels it moves left per
    // frame.
    this.busX = (busPosition.x + 300);
    this.amplitude = 15;
    this.speed = 15;
    this.tick = 0;
    direction = 1;
    moving = true;
    GameMidlet.localPlayer.state = -1;
    MapCamera.scrollLocked = true;
    rideSent = false;
    if (mode == 1) {
      GameMidlet.localPlayer.inputLocked = true;
    }
  }
  
  public final void update()
  {
    // On a departure, the ride action is sent only once per start, guarded by rideSent.
    if (((direction == 1) && (mode == 1)) || ((direction == -1) && (mode == -1))) {
      if ((mode == -1) && (!rideSent))
      {
        ServerClient.getInstance().goToScreen(8);
        rideSent = true;
        GameMidlet.localPlayer.inputLocked = true;
      }
    }
    this.busX -= this.speed;
    this.tick += Util.abs(this.amplitude - this.speed / 2);
    // Each time tick reaches 20, speed drops by one. At zero the direction flips, so speed then
    // grows and the bus pulls away. Control is also handed back at that point.
    if (this.tick >= 20)
    {
      this.tick = 0;
      this.speed -= direction;
      if (this.speed == 0)
      {
        direction = -1;
        this.amplitude = 8;
        GameMidlet.localPlayer.moveTo(GameMidlet.localPlayer.posX, this.busY + 30);
        GameMidlet.localPlayer.state = 0;
        MapCamera.scrollLocked = false;
        GameMidlet.localPlayer.inputLocked = false;
      }
    }
    // Ends once the bus's right edge is left of the camera; a departure also leaves the screen.
    if (this.busX + 58 < MapCamera.camX)
    {
      moving = false;
      if (mode == -1) {
        Dialog.closeDialog();
      }
    }
  }
  
  public final void paint(Graphics g)
  {
    int yOff = 0;
    // Bounces 1 px in a 6-frame cycle while speed is above 1.
    if (this.speed > 1) {
      yOff = Dialog.frameCounter % 6 < 3 ? 1 : 0;
    }
    g.drawImage(busImage, this.busX, this.busY + yOff, Graphics.TOP | Graphics.HCENTER);
  }
}
