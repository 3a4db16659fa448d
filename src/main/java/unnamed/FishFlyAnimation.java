/*
 * An effect that draws a fish flying between two players and then restores both of them. paint
 * advances the sprite frame and update counts ticks, and both counters live in the shared
 * GameObject. After 40 ticks, update also removes that GameObject from GameState.effects.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Dialog;

final class FishFlyAnimation extends Effect {

    private final GameObject animState;
    private final Player firstFish;
    private final Player secondFish;

    FishFlyAnimation(GameObject state, Player first, Player second) {
        animState = state;
        firstFish = first;
        secondFish = second;
    }

    public final void paint(Graphics g, int x, int y) {
        // Nothing is drawn when x lies more than 12 pixels outside the camera's horizontal span,
        // but update still counts ticks.
        if (x + 12 < MapCamera.camX || x - 12 > MapCamera.camX + Dialog.screenWidth) {
            return;
        }
        // frame cycles through 0 to 9, so frame / 5 alternates sprite frames 0 and 1, each held
        // for five paints.
        if (animState.frame >= 10) {
            animState.frame = 0;
        }
        // The fish is drawn 10 pixels from the first player, toward the second.
        TossGame.getInstance().fishSprite.drawFrame(animState.frame / 5, firstFish.posX + (firstFish.posX < secondFish.posX ? 10 : -10), firstFish.posY + 10, 0, Graphics.BOTTOM | Graphics.HCENTER, g);
        animState.frame++;
    }

    public final void update() {
        // Once ticks passes 40, both players are shown again with mood 0, action 4 and a delay of
        // 20.
        if (animState.ticks > 40) {
            secondFish.hidden = false;
            firstFish.hidden = false;
            secondFish.mood = 0;
            firstFish.mood = 0;
            secondFish.setAction((byte) 4);
            firstFish.setAction((byte) 4);
            secondFish.delay = 20;
            firstFish.delay = 20;
            GameState.effects.removeElement(animState);
        }
        animState.ticks++;
    }
}
