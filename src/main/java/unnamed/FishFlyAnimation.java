package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;

final class FishFlyAnimation extends Animation {

    private final AnimState animState;
    private final Character firstFish;
    private final Character secondFish;

    FishFlyAnimation(AnimState state, Character first, Character second) {
        animState = state;
        firstFish = first;
        secondFish = second;
    }

    public final void paint(Graphics g, int i, int j) {
        // Skipped while more than 12 px outside the camera's horizontal view.
        if (i + 12 < CameraScroller.camX || i - 12 > CameraScroller.camX + Dialog.screenWidth) {
            return;
        }
        // Frame cycles 0 to 9, so frame/5 alternates between two images every five paints.
        if (animState.frame >= 10) {
            animState.frame = 0;
        }
        // Drawn 10 px toward the second fish, on whichever side it lies.
        GameState.getPainter().drawFrame(animState.frame / 5, firstFish.posX + (firstFish.posX < secondFish.posX ? 10 : -10), firstFish.posY + 10, 0, 33, g);
        animState.frame++;
    }

    /**
     * After 40 ticks both fish are shown again and reset, and the effect removes itself from the
     * effects list.
     */
    public final void run() {
        if (animState.ticks > 40) {
            secondFish.hidden = false;
            firstFish.hidden = false;
            secondFish.setFace(0);
            firstFish.setFace(0);
            secondFish.setAction((byte) 4);
            firstFish.setAction((byte) 4);
            secondFish.setDelay(20);
            firstFish.setDelay(20);
            GameState.effects.removeElement(animState);
        }
        animState.ticks++;
    }
}
