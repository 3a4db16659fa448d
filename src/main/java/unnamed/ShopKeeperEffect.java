/*
 * Shopkeeper effect: paint draws the shopkeeper and the shared bubble. Each update checks whether
 * the local player is within 30 pixels of the target on both axes. Near, it shows a greeting
 * bubble once and lets the centre key open the seed shop. Leaving resets the target's state so the
 * greeting can show again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import main.Dialog;
import main.GameMidlet;

// Effect: Shop prompt display (checks player proximity, shows bubble)
final class ShopKeeperEffect extends Effect {
    private final GameObject target;
    ShopKeeperEffect(GameObject target) { this.target = target; }

    public final void paint(Graphics g, int x, int y) {
        // Skipped when x lies more than 20 pixels outside the camera's horizontal view.
        if (x + 20 < MapCamera.camX || x - 20 > MapCamera.camX + Dialog.screenWidth) return;
        // The frame alternates every 5 ticks: counter 0–4 gives frame 0 and 5–9 frame 1, each a
        // 32-pixel band.
        int frameIdx = Dialog.frameCounter % 10 / 5;
        g.drawRegion(GameState.itemImages[15], 0, frameIdx << 5, 22, 32, Sprite.TRANS_NONE, x, y, Graphics.BOTTOM | Graphics.HCENTER);
        if (FarmScreen.bubble != null) FarmScreen.bubble.paint(g);
    }

    public final void update() {
        if (Math.abs(GameMidlet.localPlayer.posX - target.posX) < 30 && Math.abs(GameMidlet.localPlayer.posY - target.posY) < 30) {
            // State 1 marks the greeting as shown, so it appears once per approach.
            if (target.state == 0 && FarmScreen.bubble == null) {
                target.state = 1;
                FarmScreen.bubble = new Bubble(20, "What do you want to buy ?");
                FarmScreen.bubble.setPosition(target.posX, target.posY - 45);
            }
            // The centre key there opens the shop, where no plot or animal in front takes it.
            if (Dialog.keys[5] && FarmScreen.getInstance().centerCommand == null) {
                Dialog.clearKeys();
                FarmScreen.getInstance().showSeedMenu();
            }
        } else {
            target.state = 0;
        }
        // The bubble is dropped once its update returns true.
        if (FarmScreen.bubble != null && FarmScreen.bubble.update()) {
            FarmScreen.bubble = null;
        }
    }
}
