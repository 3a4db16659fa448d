package unnamed;

import javax.microedition.lcdui.Graphics;

// Effect of a thrown chicken feed grain: a small falling box
final class FeedGrainEffect extends Effect {
    private final GameObject grain;
    // the chicken fed: the animal selected when the grain was thrown
    private final int chickenId = GameState.selectedItem != null ? GameState.selectedItem.id : -1;
    /**
     * The chickenId initializer runs before this body, so the chicken is whatever was selected
     * when the effect was built, or -1.
     */
    FeedGrainEffect(FarmScreen fs, GameObject grain) { this.grain = grain; }

    public final void paint(Graphics g, int x, int y) {
        TitleBar.fillRect(x, y, grain.width, grain.height, 5921542, g);
    }

    public final void update() {
        // Moves until limitY is reached; speedY grows by 1 each frame, giving an accelerating
        // fall.
        if (grain.posY < grain.limitY) {
            grain.posX += grain.speedX;
            grain.posY += grain.speedY;
            grain.speedY++;
        } else if (FarmScreen.feedList.removeElement(grain)) {
            // Landed: the chicken eats the grain.
            GameState.effects.removeElement(grain);
            // Runs once per grain, since removeElement on feedList succeeds only on the first
            // landed frame.
            FarmScreen.feedAnimal(0, chickenId);
        }
    }
}
