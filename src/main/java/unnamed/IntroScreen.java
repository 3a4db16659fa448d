/*
 * Shows an intro on a white background: a logo for the first 30 frames, then a splash image, then
 * the login screen once the frame count passes 51. The counter and both images are static, and the
 * images load once when the class initialises.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Dialog;

public final class IntroScreen extends BaseScreen
{

    public IntroScreen()
    {
    }

    /**
     * Drops only the logo reference; the splash image stays loaded.
     */
    public static void releaseImages()
    {
        logoImage = null;
    }

    public final void update()
    {
        // The check comes before the increment, so the update that sees 52 enters the login
        // screen. The counter is static, so a second intro would continue from where the first one
        // stopped.
        if(frameCount > 51)
            LoginScreen.getInstance().enter();
        frameCount++;
    }

    public final void paint(Graphics g)
    {
        TitleBar.fillRect(0, 0, Dialog.screenWidth, Dialog.screenHeight, 0xffffff, g);
        if(frameCount < 30)
            g.drawImage(logoImage, Dialog.screenWidth >> 1, Dialog.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
        else
            g.drawImage(splashImage, Dialog.screenWidth >> 1, Dialog.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
    }

    private static int frameCount = 0;
    private static Image logoImage;
    private static Image splashImage;

    static 
    {
        ResourceLoader.open("/main.av");
        logoImage = ResourceLoader.loadImage("lg");
        splashImage = ResourceLoader.loadImage("sabay");
        ResourceLoader.close();
    }
}
