package unnamed;

import javax.microedition.lcdui.Graphics;

// Effect of a thrown chicken feed grain: a small falling box
final class FeedDropAction extends Effect {
    private final GameObject bar;
    // the chicken fed: the animal selected when the grain was thrown
    private final int chickenId = GameState.selectedItem != null ? GameState.selectedItem.id : -1;
    FeedDropAction(FarmScreen fs, GameObject bar) { this.bar = bar; }

    public final void paint(Graphics g, int x, int y) {
        TitleBar.fillRect(x, y, bar.width, bar.height, 5921542, g);
    }

    public final void update() {
        // Moves until limitY is reached; speedY grows by 1 each frame, giving an accelerating
        // fall.
        if (bar.posY < bar.limitY) {
            bar.posX += bar.speedX;
            bar.posY += bar.speedY;
            bar.speedY++;
        } else if (FarmScreen.feedList.removeElement(bar)) {
            // Landed: the chicken eats the grain.
            GameState.effects.removeElement(bar);
            FarmScreen.feedChickens(0, chickenId);
        }
    }
}
